/*
 * Holds one row of a host's logical tests page: name, enabled flag, progress, status and pass and
 * error counts, each set one by one and read back through getters; LTPageData holds a list of
 * these, and DataParser fills them from the agent's reply.
 */
package com.sun.deg.sunvts.data;

import java.io.Serializable;

/**
 This class is a data bean that contains one logical test of a host.
 */
public class LogicalTest
 	implements Serializable
{
   /**
    * Name and status start as empty strings rather than null, so a caller can call equals on them
    * without a null check, as ServerAdapterTest does with the name.
    */
   private String logicalTestName = "";
   private boolean logicalTestEnabled;
   /**
    * Scheduling policy and stress have setters but no getters, so once stored they cannot be read
    * back through this class.
    */
   private String schedulingPolicy;
   private String stress;
   private int progress;
   private String status = "";
   private int pass;
   private int error;

   public String getLogicalTestName() {
	   return logicalTestName;
   }

   public void setLogicalTestName(String logicalTestName) {
	   this.logicalTestName = logicalTestName;
   }

   public boolean isLogicalTestEnabled() {
	   return logicalTestEnabled;
   }

   public void setLogicalTestEnabled(boolean logicalTestEnabled) {
	   this.logicalTestEnabled = logicalTestEnabled;
   }

   public void setSchedulingPolicy(String schedulingPolicy) {
	   this.schedulingPolicy = schedulingPolicy;
   }

   public void setStress(String stress) {
	   this.stress = stress;
   }

   public int getProgress() {
	   return progress;
   }

   public void setProgress(int progress) {
	   this.progress = progress;
   }

   public String getStatus() {
	   return status;
   }

   public void setStatus(String status) {
	   this.status = status;
   }

   public int getPass() {
	   return pass;
   }

   public void setPass(int pass) {
	   this.pass = pass;
   }

   public int getError() {
	   return error;
   }

   public void setError(int error) {
	   this.error = error;
   }
}
