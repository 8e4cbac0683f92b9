package com.sun.deg.sunvts.data;

import java.io.Serializable;

/**
 This class contains the information of  one property for a host.
 */
public class HostProperty
 	implements Serializable
{
   
   private String property;
   private String value;

   /**
	*get host property.
   */
   public String getProperty() {
       return property;
   }

   /**
	*set host property.
   */
   public void setProperty(String property) {
       this.property = property;
   }

   /**
	*get host property value.
   */
   public String getValue() {
       return value;
   }

   /**
	*set host property value.
   */
   public void setValue(String value) {
       this.value = value;
   }
}
