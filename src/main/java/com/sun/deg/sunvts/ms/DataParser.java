/*
 * Turns delimited text into data objects: name lists, a host configuration, host server summaries,
 * logical test option trees, logical test lists and one page data record. Most methods split on a
 * top-level delimiter, then on field separators, then on "key:value" pairs, and match keys
 * case-insensitively while ignoring unknown keys. parseTestOptions passes each entry to
 * parseTestOption, which recurses into bracketed nested options. parseLTPageData splits on '|',
 * hands the first part to parseTestList and reads the rest through getFieldValue. No state is kept
 * between calls.
 */
package com.sun.deg.sunvts.ms;

import com.sun.deg.sunvts.data.CompositeTypeOption;
import com.sun.deg.sunvts.data.HostConfig;
import com.sun.deg.sunvts.data.HostServer;
import com.sun.deg.sunvts.data.LTOption;
import com.sun.deg.sunvts.data.LTPageData;
import com.sun.deg.sunvts.data.LogicalTest;
import com.sun.deg.sunvts.data.SimpleTypeOption;

import java.util.ArrayList;
import java.util.List;

class DataParser {
    
    /**
     * Splits the string on delimitor and trims each piece, so "a, b,,c" with "," gives
     * ["a","b","","c"]; inner empty pieces are kept, trailing ones are dropped by String.split,
     * and null or empty input gives an empty list.
     */
    List parseDelimitedNames(String delimitedNameString,
	                     String delimitor) {
	ArrayList nameList = new ArrayList();
	if (delimitedNameString == null || delimitedNameString.length() == 0) 
	    return nameList; 
	// delimitor is a regular expression, so characters such as '|' or '.' must be escaped by the
	// caller.
	String names[] = delimitedNameString.split(delimitor);
	for (int i = 0; i < names.length; i++) {
	    nameList.add(names[i].trim());
	}
	return nameList;
    }

    HostConfig parseHostConfig(String hostConfigString) {
	HostConfig hostConfig = new HostConfig();
	if (hostConfigString == null || hostConfigString.length() == 0) 
	    return hostConfig; 

	String configField[] = hostConfigString.split(";");
	
	for (int j=0;j<configField.length;j++) {
	    // Only one leading newline is removed, so keys match only when they start the field
	    // exactly, apart from case.
	    if (configField[j].startsWith("\n")) 
		configField[j] = configField[j].substring(1);
	    // The -1 limit keeps a trailing empty value, so "IP Address:" sets an empty string; only
	    // the text between the first and second colon is used, so "Support Info:a:b" stores "a".
	    String values[] = configField[j].split(":", -1);
	    if (values[0].equalsIgnoreCase("Host Machine Name")) {
		hostConfig.setHostName(values[1]);
	    } else if (values[0].equalsIgnoreCase("Operating System")) {
		hostConfig.setOS(values[1]);
	    } else if (values[0].equalsIgnoreCase("Machine Type")) {
		hostConfig.setMachineType(values[1]);
	    } else if (values[0].equalsIgnoreCase("IP Address")) {
		hostConfig.setIPAddress(values[1]);
	    } else if (values[0].equalsIgnoreCase("Number of Processors")) {
		hostConfig.setNumProcessors(values[1]);
	    } else if (values[0].equalsIgnoreCase("Architecture")) {
		hostConfig.setArchitecture(values[1]);
	    } else if (values[0].equalsIgnoreCase("Hardware Platform")) {
		hostConfig.setHardwarePlatform(values[1]);
	    }else if (values[0].equalsIgnoreCase("Support Info")) {
		hostConfig.setSupportInfo(values[1]);
	    }
	}		
	
	return hostConfig;
	
    }
    
    /**
     * Entries are separated by ';', fields by ',' and key and value by ':'; each non-empty entry
     * yields one HostServer, even if none of its keys match.
     */
    List parseAgentSummaryList(String agentsListString) {
	
	ArrayList hostServerList = new ArrayList();
	if (agentsListString == null || agentsListString.length() == 0) 
	    return hostServerList; 

	String agentSummaryString[] = agentsListString.split(";");
	for (int i=0;i<agentSummaryString.length;i++) {
	    System.out.println(" Parsing Agent SUMMARY");
	    
	    if (agentSummaryString[i] == null || agentSummaryString[i].length() == 0)
		continue;
	    String summaryField[] = agentSummaryString[i].split(",");
	    HostServer hostServer = new HostServer();
	    
	    for (int j=0;j<summaryField.length;j++) {
		if (summaryField[j].startsWith("\n")) 
		    summaryField[j] = summaryField[j].substring(1);
		
		// Without a limit, trailing empty strings are dropped, so "Host Name:" gives a length of 1
		// and the setter is skipped.
		String values[] = summaryField[j].split(":");
		if (values.length >0) {
		    if (values[0].equalsIgnoreCase("Host Name")) {
			if ((values.length>1)&&(values[1]!=null)){
			hostServer.setHostName(values[1]);
			}
		    } else if (values[0].equalsIgnoreCase("OS")) {
			if ((values.length>1)&&(values[1]!=null))
			hostServer.setOs(values[1]);
		    } else if (values[0].equalsIgnoreCase("Vts Version")) {
			if ((values.length>1)&&(values[1]!=null))
			hostServer.setVtsVersion(values[1]);
		    }else if (values[0].equalsIgnoreCase("Status")) {
			if ((values.length>=2)&&(values[1]!=null)){
			    // For "Status:running/Pass=5/Error=2/elapseTime=100" the parts are status
			    // "running", error 2 and elapse time "100"; the second, Pass, part is not read
			    // here.
			    String statusParts[]=values[1].split("/");
			    String status="";
			    if (statusParts.length>0) {
				status=statusParts[0];
				hostServer.setSystemStatus(status);
				// continue moves on to the next field; the status was already set just above, so
				// the later setSystemStatus is not needed on this path.
				if (statusParts.length<3)
				    continue;
				String error[]=statusParts[2].split("=");
				if ((error.length>0)&&(error[0].equalsIgnoreCase("Error"))&&(error.length>1)&&(error[1]!=null)){
				    try {
					// A non-numeric count prints a stack trace and leaves the error unset, and
					// parsing goes on.
					int errorCount=Integer.parseInt(error[1]);
					hostServer.setError(errorCount);
				    } catch (NumberFormatException ex) {
					ex.printStackTrace();
				    }
				}
				if (statusParts.length<4)
				    continue;
				String elapseTime[]=statusParts[3].split("=");
				if ((elapseTime.length>0)&&(elapseTime[0].equalsIgnoreCase("elapseTime"))&&(elapseTime.length>1)&&(elapseTime[1]!=null))
				    hostServer.setElapseTime(elapseTime[1]);
			    }
			    // When values[1] is made only of slashes, statusParts is empty and the status is
			    // set to an empty string here.
			    hostServer.setSystemStatus(status);
			}
		    }
		}
	    }
	    hostServerList.add(hostServer);
	  
	}
	return hostServerList;
    }
    
    /**
     * Entries are separated by ';'; blank entries are skipped, and entries that parseTestOption
     * rejects, returning null, are left out of the list.
     */
    List parseTestOptions(String allOptionsString) {
	ArrayList optionsList = new ArrayList();
	if (allOptionsString == null || allOptionsString.length() == 0) 
	    return optionsList; 
	System.out.println("The all options string = " + allOptionsString);
	String optionString[] = allOptionsString.split(";");
	for (int i = 0; i < optionString.length; i++) {
	    if ((optionString[i] != null) && !optionString[i].trim().equals("")) {
		System.out.println("The option string [" + i + "]=" + optionString[i]);
		LTOption lTOption = parseTestOption(optionString[i]);
		if (lTOption != null) {
		    optionsList.add(lTOption);
		}
	    }
	}
	return optionsList;
    }

    /**
     * Reads "name,type,value[,range,unit,help]" into a SimpleTypeOption, or
     * "name,type,value,[nested|nested],unit,help" into a CompositeTypeOption when the fourth field
     * starts with '['.
     */
    private LTOption parseTestOption(String optionString) {
	
	String optionField[] = optionString.split(",");
	// Fewer than three comma fields, such as "Size,NUMERIC", give null, which callers drop.
	if (optionField.length < 3) {
	    return null;
	}

	LTOption lTOption = null;
	String name = optionField[0].trim();
	int type = 3;
	String valueString = null;
	String rangeString = null;
	String value[] = null;
	String range[] = null;
	String unit = null;
	String inLineHelp = null;

	// For a composite option, CHECKBOX maps to type 1 and any other type string maps to 0.
	if ((optionField.length > 3) && (optionField[3] != null) && 
	        optionField[3].trim().startsWith("[")) { // It is a CompositeTypeOption
	    String typeString = optionField[1].trim();
	    if (typeString == null) {
		type = 0;
	    } else if (typeString.equalsIgnoreCase("CHECKBOX")) {
		type = 1;
	    } else {
		type = 0;
	    }

	    valueString = optionField[2].trim();
	    if (valueString == null || valueString.length() == 0) {
		value = new String[] {""};
	    } else {
		// Values are split on '/', so "a/b" gives ["a","b"]; an empty value gives a single empty
		// string.
		value = valueString.split("\\/");
	    }
	    
	    // extract the nested options
	    int firstCommaIndex = optionString.indexOf(',');
	    int secondCommaIndex = optionString.indexOf(',', firstCommaIndex + 1);
	    int thirdCommaIndex = optionString.indexOf(',', secondCommaIndex + 1);
	    int nestedOptionStartIndex = optionString.indexOf('[', thirdCommaIndex + 1) + 1;
	    int nestedOptionEndIndex = optionString.indexOf(']', nestedOptionStartIndex);
	    
	    // Text after ']' is read as ",unit,help"; for
	    // "Mode,RADIO,a/b,[X,NUMERIC,1|Y,CHECKBOX,0],MB,Pick one" the unit is "MB" and the help is
	    // "Pick one", and any commas after the unit stay in the help.
	    if ((nestedOptionEndIndex + 1) < optionString.length()) {
		String unitAndHelpString = optionString.substring(nestedOptionEndIndex + 1).trim();
		int unitStartIndex = unitAndHelpString.indexOf(",");
		if (unitStartIndex != -1) {
		    unitAndHelpString = unitAndHelpString.substring(unitStartIndex + 1).trim();
		    int unitEndIndex = unitAndHelpString.indexOf(",");
		    if (unitEndIndex == -1) {
			unit = unitAndHelpString;
		    } else {
			unit = unitAndHelpString.substring(0, unitEndIndex).trim();
			inLineHelp = unitAndHelpString.substring(unitEndIndex + 1).trim();
		    }
		}
	    }
	    lTOption = new CompositeTypeOption(name, type, value, unit, inLineHelp); 
	    String allNestedOptionsString = optionString.substring(
	        nestedOptionStartIndex, nestedOptionEndIndex);
	    // Nested options are separated by '|', which is escaped because split takes a regex; each
	    // one is parsed by the same method, and invalid ones are skipped.
	    String nestedOptionString[] = allNestedOptionsString.split("\\|");
	    for (int j = 0; j < nestedOptionString.length; j++) {
		System.out.println("The option string [" + j + "]=" + 
		    nestedOptionString[j]);
		LTOption nestedOption = parseTestOption(nestedOptionString[j]);
		if (nestedOption != null) {
		    ((CompositeTypeOption)lTOption).addNestedOption(nestedOption);
		}
	    }
	} else { // It is a SimpleTypeOption
	    // Simple option type codes: NUMERIC is 4, CHECKBOX is 1, RADIO is 0, and anything else is
	    // 3.
	    String typeString = optionField[1].trim();
	    if (typeString == null) {
		type = 3;
	    } else if (typeString.equalsIgnoreCase("NUMERIC")) {
		type = 4;
	    } else if (typeString.equalsIgnoreCase("CHECKBOX")) {
		type = 1;
	    } else if (typeString.equalsIgnoreCase("RADIO")) {
		type = 0;
	    } else {
		type = 3;
	    }
	    valueString = optionField[2].trim();
	    if (valueString == null || valueString.length() == 0) {
		value = new String[] {""};
	    } else {
		value = valueString.split("\\/");
	    }
	    // The range is '/'-separated like the value; with no fourth field it stays null.
	    if (optionField.length > 3) {
		rangeString = optionField[3].trim();
		if (rangeString == null || rangeString.length() == 0) {
		    range = new String[] {""};
		} else {
		    range = rangeString.split("\\/");
		}
	    }
	    if (optionField.length > 4) {
		unit = optionField[4].trim();
		if (optionField.length > 5) {
		    // Only the sixth comma field becomes help text, so a comma inside the help cuts it
		    // short, unlike the composite branch.
		    inLineHelp = optionField[5].trim();
		}
	    }
	  
	    lTOption = new SimpleTypeOption(name, type, value, range, unit, inLineHelp);

	}
	
	
	return  lTOption;
    }
    
    /**
     * Tests are separated by ',', fields by ';' and key and value by ':'; every comma piece adds a
     * LogicalTest, even one where no key matched.
     */
    List parseTestList(String testListString) {
	List testList = new ArrayList();
	
	if (testListString == null || testListString.length() == 0) 
	    return testList; 
	String testString[] = testListString.split(",");
	for (int j=0;j<testString.length;j++) {
	    
	    LogicalTest logicalTest=new LogicalTest();
	    if (testString[j].startsWith("\n")) 
		testString[j] = testString[j].substring(1);
	    String testOptions[] = testString[j].split(";");
	    
	    for (int i=0;i<testOptions.length;i++) {
		String values[] = testOptions[i].split(":");
		if (values.length >0) {
		    if (values[0].equalsIgnoreCase("Logical Test")) {
			if ((values.length>1)&&(values[1]!=null))
			logicalTest.setLogicalTestName(values[1]);
		    } else if (values[0].equalsIgnoreCase("Enabled")) {
			if ((values.length>1)&&(values[1]!=null))
			logicalTest.setLogicalTestEnabled(values[1].equalsIgnoreCase("TRUE"));
		    } else if (values[0].equalsIgnoreCase("Scheduling Policy")) {
			if ((values.length>1)&&(values[1]!=null)) {
			    // Only the text before '=' is kept, so "Scheduling Policy:Fixed=2" stores "Fixed".
			    String policy[]=values[1].split("=");
			    if ((policy.length>0)&&(policy[0]!=null))
				logicalTest.setSchedulingPolicy(policy[0]);
			}
		    }  else if (values[0].equalsIgnoreCase("Stress")) {
			if ((values.length>1)&&(values[1]!=null))
			logicalTest.setStress(values[1]);
		    } else if (values[0].equalsIgnoreCase("Progress")) {
			// A non-numeric progress value throws NumberFormatException out of this method,
			// because this parse is not wrapped in a try block.
			if ((values.length>1)&&(values[1]!=null))
			logicalTest.setProgress(Integer.parseInt(values[1]));
		    }else if (values[0].equalsIgnoreCase("Status")) {
			if ((values.length>=2)&&(values[1]!=null)){
			    // "Status:running(Pass=3/Error=1)" sets status "running", pass 3 and error 1;
			    // without '(' nothing is set, and without ')' only the status is set.
			    int seperatorIndexStartBracket=values[1].indexOf("(");
			    String status;
			    if (seperatorIndexStartBracket>-1){
				status=values[1].substring(0,seperatorIndexStartBracket);
				logicalTest.setStatus(status);
			    
				int seperatorIndexEndBracket=values[1].indexOf(")");
				if (seperatorIndexEndBracket>-1){
				    String PassError=values[1].substring(seperatorIndexStartBracket+1,seperatorIndexEndBracket);
				    String PassErr[]=PassError.split("/");
				    if (PassErr.length>0){
					String PassCount[]=PassErr[0].split("=");
					if (PassCount.length>0){
					    if ((PassCount[0].equalsIgnoreCase("Pass"))&&(PassCount.length>1)&&(PassCount[1]!=null)){
						logicalTest.setPass(Integer.parseInt(PassCount[1]));
					    }
					    if (PassErr.length>1){
						String ErrCount[] = PassErr[1].split("=");
						if ((ErrCount.length>0)&&(ErrCount[0].equalsIgnoreCase("Error"))&&(ErrCount.length>1)&&(ErrCount[1]!=null)){
						    try {
							int error=Integer.parseInt(ErrCount[1]);
							logicalTest.setError(error);
						    } catch (NumberFormatException ex) {
							ex.printStackTrace();
						    }
						}
					    }
					}
				    }
				}
			    }
			}
		    }
		}
	    }
	
	    testList.add(logicalTest);
	}
	
	return testList;
    }

    /**
     * Returns the trimmed text between the first and second match of the regex delimitor, so
     * "Mode: online" with ":" gives "online"; it returns "" when there is no delimitor and null
     * for null input.
     */
    String getFieldValue(String fieldString, String delimitor) {
	if (fieldString == null)
	    return null;
	String fieldParts[] = fieldString.split(delimitor);
	if ((fieldParts != null) && (fieldParts.length > 1) && (fieldParts[1] != null))
	    return fieldParts[1].trim();
	return "";
    }

    /**
     * Returns null for null input; missing parts keep their defaults, which are empty strings, an
     * error count of 0 and null support info.
     */
    LTPageData parseLTPageData(String ltPageDataString) {
	if (ltPageDataString == null)
	    return null;
	// The parts are separated by '|': test list, test mode, session name,
	// system status and support info.
        String testMode = "";
        String sessionName = "";
        String hostStatus = "";
        String elapsedTime = "";
        int errorCount = 0;
	String supportInfo = null;

        List testList = new ArrayList();
	String ltPageDataParts[] = ltPageDataString.split("\\|");
	if (ltPageDataParts.length > 0) {
	    testList = parseTestList(ltPageDataParts[0]);
	}
	if (ltPageDataParts.length > 1) {
	    testMode = getFieldValue(ltPageDataParts[1], ":");
	}
	if (ltPageDataParts.length > 2) {
	    sessionName = getFieldValue(ltPageDataParts[2], ":");
	}
	if (ltPageDataParts.length > 3) {
	    String systemStatus = getFieldValue(ltPageDataParts[3], ":");
	    if ((systemStatus != null) && (systemStatus.length() > 0)) { 
	        String statusParts[] = systemStatus.split("/"); // e.g. Status: idle/Pass=1/Error=0
		int numParts = statusParts.length;
	        hostStatus = statusParts[0];
		if (numParts > 2) {
		    try {
		        // The third slash part is the Error part; without '=' getFieldValue returns "",
		        // parseInt fails, and errorCount stays 0.
		        errorCount = Integer.parseInt(getFieldValue(statusParts[2], "="));
		    } catch (NumberFormatException ex) {
			ex.printStackTrace();
		    }
		    if (numParts > 3) {
		        // The fourth part gives the elapsed time, for example "elapseTime=100" gives
		        // "100".
		        elapsedTime = getFieldValue(statusParts[3], "=");
		    }
		}
	    }
	}
	if (ltPageDataParts.length > 4) {
	    supportInfo = getFieldValue(ltPageDataParts[4], ":");
	}

	if (ltPageDataParts.length > 0) {
	    System.out.println(" test list: " + ltPageDataParts[0]);
	}
	System.out.println(" test mode: " + testMode);
	System.out.println(" session: " + sessionName);
	System.out.println(" hostStatus: " + hostStatus);
	System.out.println(" elapsedTime: " + elapsedTime);
	System.out.println(" errorCount: " + errorCount);
	System.out.println(" supportInfo: " + supportInfo);

	return new LTPageData(testList, testMode, sessionName, hostStatus, 
	    elapsedTime, errorCount, supportInfo);
    }

}
