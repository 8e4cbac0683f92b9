package com.sun.deg.sunvts.ms;

import com.sun.deg.sunvts.data.CompositeTypeOption;
import com.sun.deg.sunvts.data.LTOption;

import java.util.List;

/**
 * Is an internal class that converts the test option list in to equivalent
 * string value and can be understandable by the vtsk command.
 */
class DataEncoder
{

    /**
     * Encodes the list of test options into a bracketed, comma separated
     * string. Elements that are not LTOption objects are skipped.
     */
    String encodeTestOptions(List testOptions) {
        StringBuffer testOptionsBuf = new StringBuffer("[");
        if (testOptions == null) {
            return "[]";
        }

        int optionCount = 0;
        for(int i=0; i < testOptions.size(); i++) {
            Object nextObject = testOptions.get(i);
            if (nextObject instanceof LTOption){
                LTOption lTOption = (LTOption) nextObject;
                if (optionCount++ > 0)
                    testOptionsBuf.append(",");
                testOptionsBuf.append(encodeTestOption(lTOption));
            }
         }
        testOptionsBuf.append("]");
        return testOptionsBuf.toString();
    }

    /**
     * Encodes a single test option in the '<optionName>:<optionValue>' format,
     * with multiple values separated by '/'.
     * In case of composite options, the encoded nested options follow,
     * separated by ','.
     * @param lTOption - the option to encode
     * @return String - the encoded option
     */
    private String encodeTestOption(LTOption lTOption)
    {
        StringBuffer value = new StringBuffer("");
        String valueField[] = lTOption.getValue();
        if (valueField != null) {
            if (valueField[0] != null)
                value.append(valueField[0]);
            for (int count=1; count < valueField.length; count ++){
                if (valueField[count] != null)
                    value.append("/" + valueField[count]);
            }
        }
        StringBuffer testOptionBuf =
        new StringBuffer(lTOption.getName() + ":" + value);
        if (lTOption instanceof CompositeTypeOption) 
        {
            List nestedOptions = ((CompositeTypeOption)lTOption).getNestedOptionsList();
            int nestedSize = nestedOptions.size();
            for (int i=0; i<nestedSize; i++) {
                testOptionBuf.append("," +
                             encodeTestOption((LTOption)nestedOptions.get(i)));
            }
        }
        return testOptionBuf.toString();
    }

    String encodeSaveSessionParams(boolean overwrite,
                            String defaultMode,
                            String sessionName)
    {
        StringBuffer paramString = new StringBuffer(50);
        paramString.append("[overwrite:");
        paramString.append((overwrite) ? "yes" : "no");
        if (defaultMode != null)
        {
            paramString.append(",defaultMode:");
            paramString.append(defaultMode);
        }
        paramString.append(",name:");
        paramString.append(sessionName);
        paramString.append("]");
        return paramString.toString();
    }

    String encodeLoadSessionParams(String defaultMode,
                            String sessionName)
    {
        StringBuffer paramString = new StringBuffer(50);
        paramString.append("[name:");
        paramString.append(sessionName);
        if (defaultMode != null)
        {
            paramString.append(",defaultMode:");
            paramString.append(defaultMode);
        }
        paramString.append("]");
        return paramString.toString();
    }



}
