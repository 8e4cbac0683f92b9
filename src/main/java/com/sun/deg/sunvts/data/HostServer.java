package com.sun.deg.sunvts.data;

import java.io.Serializable;

/**
 This class is a data bean that contains host information 
 */
public class HostServer
 	implements Serializable
{
   private String hostName;
   private String os;
   private String vtsVersion;
   private String systemStatus;
   private String elapseTime;
   private int error;

   /**
	*create a object with empty information.
    */
   public HostServer(){
	   setHostName("");
	   setOs("");
	   setVtsVersion("");
	   setSystemStatus("");
	   setElapseTime("");
	   setError(0);
   }


    /**
     * create a host server object with the arguments.
     *
     * @param hostName String 
	 * @param os String 
	 * @param vtsVersion String 
	 * @param systemStatus String 
	 * @param elapseTime String 
	 * @param error int 
     */
	public HostServer(String hostName, String os, String vtsVersion,
					  String systemStatus, String elapseTime, int error){
	   setHostName(hostName);
	   setOs(os);
	   setVtsVersion(vtsVersion);
	   setSystemStatus(systemStatus);
	   setElapseTime(elapseTime);
	   setError(error);
	}

	/**
	 * returns serialized string.
	 */
	@Override
	public String toString(){
		return "Host Name:" + this.getHostName() + 
		  ";OS:" + this.getOs() + 
		  ";Vts Version:" + this.getVtsVersion() + 
		  ";System Status:" + this.getSystemStatus();
	}

   /**
	*Get host name.
   */
   public String getHostName() {
	   return hostName;

   }

   /**
	*set host name.
   */
   public void setHostName(String hostName) {
	   this.hostName = hostName;
   }

   /**
	 *Get OS information.
   */
   public String getOs() {
	   return os;
   }

   /**
	*set OS information.
   */
   public void setOs(String os) {
	   this.os = os;
   }

   /**
	 *get vtsk version string.
   */
   public String getVtsVersion() {
	   return vtsVersion;
   }

   /**
	*set vtsk version.
   */
   public void setVtsVersion(String vtsVersion) {
	   this.vtsVersion = vtsVersion;
   }

   /**
	*get system status of the host.
   */
   public String getSystemStatus() {
	   return systemStatus;
   }

   /**
	*set system status string.
   */
   public void setSystemStatus(String systemStatus) {
	   this.systemStatus = systemStatus;
   }

   /**
	*get the elapsed time of the test.
   */
   public String getElapseTime() {
	   return elapseTime;
   }

   /**
	*Set elapsed time string.
   */
   public void setElapseTime(String elapseTime) {
	   this.elapseTime = elapseTime;
   }

   /**
	*get number of errors.
   */
   public int getError() {
	   return error;
   }


   /**
	*set no of errors of the host.
   */
   public void setError(int error) {
	   this.error = error;
   }
}
