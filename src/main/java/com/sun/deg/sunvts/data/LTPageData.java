package com.sun.deg.sunvts.data;

import java.io.Serializable;
import java.util.List;

/**
 This class is a data bean that contains what the logical tests page of a host shows.
 */
public class LTPageData
 	implements Serializable
{
   private final List testList;
   private final String testMode;
   private final String sessionName;
   private final String status;
   private final String elapsedTime;
   private final int errorCount;
   private final String supportInfo;

   /**
    * @param testList List of LogicalTest
    * @param testMode String
    * @param sessionName String
    * @param status String system status, e.g. idle
    * @param elapsedTime String
    * @param errorCount int
    * @param supportInfo String
    */
   public LTPageData(List testList, String testMode, String sessionName,
		     String status, String elapsedTime, int errorCount, String supportInfo) {
	   this.testList = testList;
	   this.testMode = testMode;
	   this.sessionName = sessionName;
	   this.status = status;
	   this.elapsedTime = elapsedTime;
	   this.errorCount = errorCount;
	   this.supportInfo = supportInfo;
   }

   public List getTestList() {
	   return testList;
   }

   public String getTestMode() {
	   return testMode;
   }

   public String getSessionName() {
	   return sessionName;
   }

   public String getStatus() {
	   return status;
   }

   public String getElapsedTime() {
	   return elapsedTime;
   }

   public String getSupportInfo() {
	   return supportInfo;
   }
}
