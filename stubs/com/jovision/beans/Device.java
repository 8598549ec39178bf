/*
 * Holds how to reach one device: ip and port or gid and number, with the user and password.
 */
package com.jovision.beans;

/**
 * Stand-in for the camera SDK's device bean, which can't be had: where and how to reach a device.
 */
public class Device {
	private String ip;
	private int port;
	private String gid;
	private int no;
	private String fullNo;
	private String user;
	private String pwd;
	private int channelSum;

	public Device(String ip, int port, String gid, int no, String user, String pwd, int channelSum) {
		this.ip = ip;
		this.port = port;
		this.gid = gid;
		this.no = no;
		this.user = user;
		this.pwd = pwd;
		this.channelSum = channelSum;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public void setFullNo(String fullNo) {
		this.fullNo = fullNo;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
