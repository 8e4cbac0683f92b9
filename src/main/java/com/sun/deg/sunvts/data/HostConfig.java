/*
 * Holds the configuration of one host as eight strings, each set and read through its own setter
 * and getter pair; DataParser.parseHostConfig returns it filled from the agent's reply, and
 * ServerAdapter.getHostConfig hands it to callers.
 */
package com.sun.deg.sunvts.data;

import java.io.Serializable;

/**
 This class is a data bean that contains the configuration of a host.
 */
public class HostConfig
 	implements Serializable
{
   /**
    * Every field is null until its setter runs, while the parser test expects an empty string, not
    * null, for a key whose value after the colon is empty.
    */
   private String hostName;
   private String os;
   private String machineType;
   private String ipAddress;
   /**
    * Kept as text rather than an int; the adapter test compares it with String.valueOf of the
    * processor count.
    */
   private String numProcessors;
   private String architecture;
   private String hardwarePlatform;
   private String supportInfo;

   public String getHostName() {
	   return hostName;
   }

   public void setHostName(String hostName) {
	   this.hostName = hostName;
   }

   public String getOS() {
	   return os;
   }

   public void setOS(String os) {
	   this.os = os;
   }

   public String getMachineType() {
	   return machineType;
   }

   public void setMachineType(String machineType) {
	   this.machineType = machineType;
   }

   public String getIPAddress() {
	   return ipAddress;
   }

   public void setIPAddress(String ipAddress) {
	   this.ipAddress = ipAddress;
   }

   public String getNumProcessors() {
	   return numProcessors;
   }

   public void setNumProcessors(String numProcessors) {
	   this.numProcessors = numProcessors;
   }

   public String getArchitecture() {
	   return architecture;
   }

   public void setArchitecture(String architecture) {
	   this.architecture = architecture;
   }

   public String getHardwarePlatform() {
	   return hardwarePlatform;
   }

   public void setHardwarePlatform(String hardwarePlatform) {
	   this.hardwarePlatform = hardwarePlatform;
   }

   public String getSupportInfo() {
	   return supportInfo;
   }

   public void setSupportInfo(String supportInfo) {
	   this.supportInfo = supportInfo;
   }
}
