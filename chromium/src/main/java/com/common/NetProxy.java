package com.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.util.Properties;

public class NetProxy {
	public static void main(String[] args) {
		// The proxy's address is a setting, so a run can point it at this machine.
		setHttpProxy(System.getProperty("com.common.NetProxy.host", "192.168.1.165"),
				System.getProperty("com.common.NetProxy.port", "80"), "username", "passwd");
	}

	/**
	 * 设置http代理
	 * 
	 * @param ip
	 *            ip地址
	 * @param port
	 *            端口号
	 * @param username
	 *            用户名
	 * @param passwd
	 *            密码
	 */
	public static void setHttpProxy(String ip, String port, String username,
			String passwd) {
		// System.getProperties() is the live JVM property set, so these values reach every later
		// HTTP and HTTPS connection in the process.
		Properties prop = System.getProperties();
		// 设置http访问要使用的代理服务器的地址
		prop.setProperty("http.proxyHost", ip);
		// 设置http访问要使用的代理服务器的端口
		prop.setProperty("http.proxyPort", port);
		// 设置https访问要使用的代理服务器的地址
		prop.setProperty("https.proxyHost", ip);
		// 设置https访问要使用的代理服务器的端口
		prop.setProperty("https.proxyPort", port);
		// This replaces the single process-wide default authenticator, so whichever set*Proxy call
		// runs last supplies the credentials for all proxy types.
		Authenticator.setDefault(new MyAuthenticator(username, passwd));
	}
	/**
	 * Only HTTP and HTTPS host and port are removed. The authenticator and the FTP and SOCKS
	 * settings stay as they were.
	 */
	public static void cleanHttpProxy(){
		System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		 System.clearProperty("https.proxyPort");
	}

	/**
	 * 设置FTP代理
	 * 
	 * @param ip
	 *            ip地址
	 * @param port
	 *            端口号
	 * @param username
	 *            用户名
	 * @param passwd
	 *            密码
	 */
	public static void setFtpProxy(String ip, String port, String username,
			String passwd) {
		Properties prop = System.getProperties();
		// 设置FTP访问要使用的代理服务器的地址
		prop.setProperty("ftp.proxyHost", ip);
		// 设置FTP访问要使用的代理服务器的端口
		prop.setProperty("ftp.proxyPort", port);
		Authenticator.setDefault(new MyAuthenticator(username, passwd));
	}

	/**
	 * 设置socks代理
	 * 
	 * @param ip
	 *            ip地址
	 * @param port
	 *            端口号
	 * @param username
	 *            用户名
	 * @param passwd
	 *            密码
	 */
	public static void setSocksProxy(String ip, String port, String username,
			String passwd) {
		Properties prop = System.getProperties();
		// 设置socks访问要使用的代理服务器的地址
		prop.setProperty("socksProxyHost", ip);
		// 设置socks访问要使用的代理服务器的端口
		prop.setProperty("socksProxyPort", port);
		Authenticator.setDefault(new MyAuthenticator(username, passwd));
	}

	/**
	 * 检查网络是否通畅
	 * @return true false
	 */
	public static boolean checkNetState(){
		boolean state =false;
			Runtime runtime = Runtime.getRuntime();//获取当前程序的运行进对象
		    try{
		     Process process = runtime.exec("ping www.baidu.com");//获取ping进程
		     InputStream  is=process.getInputStream();
		     InputStreamReader  isr=new InputStreamReader(is);
		     BufferedReader br=new BufferedReader(isr);
		     String line=null;
		     StringBuffer  sb=new StringBuffer();
		     // This reads until ping ends, so the call blocks for as long as the command runs.
		     while ((line=br.readLine())!=null) {
		      sb.append(line);
		     }
		     is.close();
		     isr.close();
		     br.close();
		     // Reachable only when ping exits with status 0 and produced output.
		     if(process.waitFor()==0&&sb!=null&&!sb.toString().equals("")){state=true;}
		    }catch (IOException e) {
		     e.printStackTrace();
		    }catch (InterruptedException e) {
		     Thread.currentThread().interrupt();
		    }
		return state;
	}
}
