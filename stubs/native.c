/* Stand-in for the camera SDK's native libraries "alu" and "play", which can't be had: the build
 * makes libalu.so and libplay.so from this empty file, so SelectTonPage's System.loadLibrary
 * calls succeed. The SDK's work is done by the Java stand-in com.jovision.Jni. */
