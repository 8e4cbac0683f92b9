/*
 * Acts as a JSF page bean that loads test options from the management server for a host, and
 * optionally one test, then shows them as widgets on a PropertySheet. When the page is submitted,
 * it reads the widgets back, validates them and writes the values into the same option objects
 * before sending the list back. The options list and propSheet are the state shared between the
 * two steps. updateOptions maps each widget back to its option by label or by radio name, so
 * getGlobalOptions or getLTOptions must run on this bean before setGlobalOptions or setLTOptions.
 * The summary, alertType and message fields carry each outcome to the page.
 */
package com.sun.sunvts.bui.bean;

import com.sun.deg.sunvts.data.CompositeTypeOption;
import com.sun.deg.sunvts.data.LTOption;
import com.sun.deg.sunvts.data.SimpleTypeOption;
import com.sun.deg.sunvts.ms.ServerAdapter;
import com.sun.web.ui.component.Checkbox;
import com.sun.web.ui.component.CheckboxGroup;
import com.sun.web.ui.component.Property;
import com.sun.web.ui.component.PropertySheet;
import com.sun.web.ui.component.PropertySheetSection;
import com.sun.web.ui.component.RadioButton;
import com.sun.web.ui.component.RadioButtonGroup;
import com.sun.web.ui.component.TextField;
import com.sun.web.ui.model.Option;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LTOptionBean {
	protected static final Log log = LogFactory.getLog(LTOptionBean.class);
	/**
	 * Every server call goes through this adapter and passes the sessionId captured at
	 * construction.
	 */
	private ServerAdapter serverAdapter = new ServerAdapter();
	private String sessionId = null;
	
	private PropertySheet propSheet = null;
	private String message = null;
	private String alertType = null;
	private String summary = null;
	private String hostName = null;
	private String testName = null;
	
	/**
	 * Filled from the server by the two get actions. updateOptions changes its elements in place,
	 * and the set actions then send this same list back.
	 */
	private List options = new ArrayList();
	
	/**
	 * Looked up lazily from session scope by getLogicalTestBeanInstance and cached for the life of
	 * this bean.
	 */
	LogicalTestBean logicalTestBean;
		
	public LTOptionBean(){
    	// getSession(false) does not create a session, so an HTTP session must already exist when
    	// this bean is built or getId is called on null.
    	HttpSession session = (HttpSession) 
    	FacesContext.getCurrentInstance().getExternalContext().getSession(false);
    	sessionId = session.getId();
	}

    //Getting LogicalTestBean instance
	public void getLogicalTestBeanInstance(){
		// The lookup runs only once; later calls reuse the cached reference.
		if(logicalTestBean!=null){return;}
		FacesContext context = FacesContext.getCurrentInstance();
    	Application application = context.getApplication();
    	// Resolves the session attribute named LogicalTestBean; the calling actions use the result
    	// at once, so that attribute must be present.
    	ValueBinding vb = application.createValueBinding
    		("#{sessionScope['LogicalTestBean']}");
    	logicalTestBean = (LogicalTestBean) vb.getValue(context);		
	}
	
    /**
     * @return Returns the propSheet.
     */
    public PropertySheet getPropSheet() {
        return propSheet;
    }

    /**
     * @param propSheet The propSheet to set.
     */
    public void setPropSheet(PropertySheet propSheet) {
        this.propSheet = propSheet;
    }
    
    /**
     * Action that reads the hostName request parameter, fetches that host's global options and
     * rebuilds the sheet. Whether it succeeds or not, it navigates to showGlobalOptions; on error
     * only the alert fields change.
     */
    public String getGlobalOptions(){
    	getLogicalTestBeanInstance();
        logicalTestBean.resetSessionTimeoutCounter();
    	
    	FacesContext context = FacesContext.getCurrentInstance();
        ExternalContext ectx = context.getExternalContext();
        Map map = ectx.getRequestParameterMap();
        
        setHostName((String)map.get("hostName"));
        try{
        	log.debug("Executing getGlobalOptions for the host:"+getHostName());
            // The cast requires the adapter to return an ArrayList; a ClassCastException would
            // land in the catch below and show as an error alert, leaving options and propSheet as
            // they were.
            setOptions((ArrayList)serverAdapter.getGlobalOptions(sessionId, getHostName()));
            fillPropertySheet();
        }
        catch(Exception e){
        	//TODO: Handle Exception Class for MS errors.
        	log.error("Error on getting the global test options :"+e);
        	e.printStackTrace();
        	setAlert("Error on getting the global test options.", "error", "Unable to get the global test options: "+e.getMessage());
        }
        return "showGlobalOptions";
    }
    
    /**
     * Same flow as getGlobalOptions, but it also reads the testName parameter and asks for that
     * test's options, navigating to showLTOptions.
     */
    public String getLTOptions(){
    	getLogicalTestBeanInstance();
    	logicalTestBean.resetSessionTimeoutCounter();
    	
    	FacesContext context = FacesContext.getCurrentInstance();
        ExternalContext ectx = context.getExternalContext();
        Map map = ectx.getRequestParameterMap();
        
        setHostName((String)map.get("hostName"));
        setTestName((String)map.get("testName"));
        try{
        	log.debug("Executing getLTOptions for the test: "+getTestName()+ 
        			" on the host:"+getHostName());
        	setOptions((ArrayList)serverAdapter.getTestOptions(sessionId, 
        			getHostName(), getTestName()));
        	fillPropertySheet();
        }
        catch(Exception e){
        	//TODO: Handle Exception Class for MS errors.
        	log.error("Error on getting the LT Options:"+e);
        	e.printStackTrace();
        	setAlert("Error on getting the LT Options.", "error", "Unable to get" +
        			" the LT Options: "+e.getMessage());
        }
        return "showLTOptions";        
    }
    
    
    /*
     * Adds all the options (both SimpleTypeOption and CompositeTypeOption) 
     * to the property sheet property.
     */
	private void fillPropertySheet(){
		// Clears any earlier alert so a stale error does not show over a freshly built sheet.
		setAlert(null, null, null);
		// Replaces the whole sheet. The ids LTPropSheet and propSheetSection are built into the
		// client-side scripts for composite radios below, so they must stay in step with those
		// strings.
		propSheet = new PropertySheet();
		propSheet.setId("LTPropSheet");
		PropertySheetSection pss = new PropertySheetSection();
		pss.setId("propSheetSection");
		Iterator itr = getOptions().iterator();
		// count rises once for every option, including composites and unknown types, so ids follow
		// list position: the third option gets prop3 and rbg3, or tf3.
		int count = 0,i;
		log.debug("The Size of the List of Options :"+getOptions().size());
		Property prop = null;
		
		while(itr.hasNext()) {
			count++;
			LTOption ltOption = (LTOption)itr.next();
			
			// A simple option becomes one Property labelled by getPropertyLabel; its numeric type
			// code picks the widget.
			if (ltOption instanceof SimpleTypeOption) {
				//When SimpleTypeOption type options
				SimpleTypeOption lto = (SimpleTypeOption)ltOption;
				log.debug("SimpleTypeOption: "+ltOption.getName()+"  "+ltOption.getType()+"  "+ltOption.getValue());
				prop = new Property();
				prop.setId("prop"+String.valueOf(count));	
				prop.setLabel(getPropertyLabel(lto));
				// Help text is set only when it is non-blank, so whitespace-only help is not
				// shown.
				if((lto.getInLineHelp() != null) && ("".equals(lto.getInLineHelp().trim()) == false)){
					prop.setHelpText(lto.getInLineHelp());
				}
				switch(ltOption.getType()) {	
				// Type 0 shows each range entry as a radio choice and preselects the first current
				// value; range and value must be non-null, and value needs at least one entry.
				case 0:
					//for other kind of options like enable/disable type options and simple type options 
					log.debug("RadioBuTTON");
					RadioButtonGroup rbg1 = new RadioButtonGroup();						
					rbg1.setId("rbg"+String.valueOf(count));
					String [] rangeValues = lto.getRange();
					Option[] rbg1Options = new Option[rangeValues.length];
					for(i=0; i<rangeValues.length;i++)
					{
						rbg1Options[i] = new Option(rangeValues[i]);
					}
					String[] value = lto.getValue();
					String selValue = value[0];
					rbg1.setItems(rbg1Options);
					rbg1.setValue(selValue);
					prop.getChildren().add(rbg1);
					break;

				// Type 1 with no range becomes one checkbox, ticked when the first value is
				// "Enable" in any case, after trimming. With a range it becomes a checkbox group
				// with every current value preselected.
				case 1:
					
					if(lto.getRange() == null){
						log.debug("CheckBox");
						Checkbox cb = new Checkbox();
						cb.setId("cb"+String.valueOf(count));
						String[] value2 = lto.getValue();
						if(value2[0].trim().equalsIgnoreCase("Enable")){
							cb.setValue(Boolean.TRUE);
						}else{
							cb.setValue(Boolean.FALSE);
						}
						prop.getChildren().add(cb);
					} else {
						log.debug("CheckBoxGroup");
						CheckboxGroup cbg1 = new CheckboxGroup();
						cbg1.setId("cbg"+String.valueOf(count));
						String [] rangeValues1 = lto.getRange();
						Option[] cbg1Options = new Option[rangeValues1.length];
						for(i=0; i<rangeValues1.length;i++)
						{
							cbg1Options[i] = new Option(rangeValues1[i]);
						}
						String[] value3 = lto.getValue();
						cbg1.setItems(cbg1Options);
						cbg1.setValue(value3);
						prop.getChildren().add(cbg1);
					}
					
					break;

				// Types 2 and 3 are both required plain text fields holding the first value, with
				// no length limit.
				case 2:
					log.debug("TEXT Boolean");
					TextField tf = new TextField();
					tf.setId("tf"+String.valueOf(count));
					tf.setRequired(true);
					tf.setValue(lto.getValue()[0]);
					prop.getChildren().add(tf);
					
					break;

				case 3:
					
					log.debug("TEXT String");
					tf = new TextField();
					tf.setId("tf"+String.valueOf(count));
					tf.setRequired(true);
					tf.setValue(lto.getValue()[0]);						
					prop.getChildren().add(tf);						
					break;

				// Types 4 and 5 size the field by the length of the upper bound string: a range of
				// {"1","1000"} gives a maximum length and width of 4. Only type 4 later gets a
				// numeric range check in updateOptions.
				case 4:

					log.debug("TEXT Numeric");
					tf = new TextField();
					tf.setId("tf"+String.valueOf(count));
					tf.setMaxLength(lto.getRange()[1].length());
					tf.setColumns(lto.getRange()[1].length());
					tf.setValue(lto.getValue()[0]);						
					prop.getChildren().add(tf);
					
					break;	
					
				case 5:

					log.debug("TEXT Double");
					tf = new TextField();
					tf.setId("tf"+String.valueOf(count));
					tf.setMaxLength(lto.getRange()[1].length());
					tf.setColumns(lto.getRange()[1].length());
					tf.setValue(lto.getValue()[0]);						
					prop.getChildren().add(tf);
					
					break;	

				// Any other type code still gets a Property below, carrying only its label and
				// help text, and no input.
				default:
					break;

				} // End of switch statement
				
				pss.getChildren().add(prop);
				// End of simple type options
			}
			// A composite becomes two sibling Properties, each holding a radio and a text field,
			// one per nested option. Composites whose nested list is null or not of size two add
			// nothing, though count has still advanced.
			if (ltOption instanceof CompositeTypeOption) {
				//When CompositeTypeOption type options
				CompositeTypeOption compLto = (CompositeTypeOption)ltOption;
				List simpleOptionsList = compLto.getNestedOptionsList();
				SimpleTypeOption simpleOption = null;
				/*We consider here, that we will get 2 SimpleTypeOptions, rather than more than 2.
				 * As of now, we only know this case to happen. So we consider at 
				 * this point of time and coding accordingly.*/
			    if (simpleOptionsList != null && simpleOptionsList.size()==2) {
			    	//we consider List is having only two objects SimpleTypeOption - simpleOption,
			    	String SimpleOption2OnClick = "document.getElementById('form_out:LTPropSheet:propSheetSection:prop"+count+"_1:rb"+count+"_1').checked=false;"+
	    			"document.getElementById('form_out:LTPropSheet:propSheetSection:prop"+count+"_2:rb"+count+"_2').checked=true;";					    	
			    	// These scripts address the radios by client id,
			    	// form_out:LTPropSheet:propSheetSection:propX:rbX. They depend on the sheet,
			    	// section, property and radio ids set in this class and in
			    	// getCompositeProperty, and on the enclosing form having id form_out. Renaming
			    	// any of them stops the two radios from toggling each other. The ids carry
			    	// count, so the radios of each composite address only each other.
			    	String SimpleOption1OnClick = "document.getElementById('form_out:LTPropSheet:propSheetSection:prop"+count+"_2:rb"+count+"_2').checked=false;"+
	    			"document.getElementById('form_out:LTPropSheet:propSheetSection:prop"+count+"_1:rb"+count+"_1').checked=true;";
			    		
					// The composite's first value names which nested option is chosen;
					// getCompositeProperty compares it with each nested name to preselect that
					// radio and fill its text.
					String ruleValue = (compLto.getValue())[0];
					// as we have only two objects in List here, we access it though list index
					// and pass the object to child property method - getCompositeProperty
					// to get a Property object.
					simpleOption = (SimpleTypeOption)simpleOptionsList.get(0);
					// Both radios get the composite's name as their group name, and only this
					// first Property carries the composite's label.
					prop = getCompositeProperty(simpleOption, "prop"+count+"_1", "rb"+count+"_1", 
							compLto.getName(), "tf"+count+"_1", ruleValue, SimpleOption1OnClick);						
					prop.setLabel(getPropertyLabel(compLto));
					
					if((simpleOption.getInLineHelp() != null) && ("".equals(simpleOption.getInLineHelp().trim()) == false)){
						prop.setHelpText(simpleOption.getInLineHelp());
					}
					pss.getChildren().add(prop);
					
					// The second nested option gets the _2 ids and the script that unchecks radio
					// _1.
					simpleOption = (SimpleTypeOption)simpleOptionsList.get(1);
					
					prop = getCompositeProperty(simpleOption, "prop"+count+"_2", "rb"+count+"_2", 
							compLto.getName(), "tf"+count+"_2", ruleValue, SimpleOption2OnClick);
					// Help for the second Property by case: only the nested help set gives the
					// nested help; both set gives nested help followed directly by composite help
					// ("a" and "b" give "ab"); only the composite help set gives the composite
					// help; neither set gives no help text.
					if((simpleOption.getInLineHelp() != null) && ("".equals(simpleOption.getInLineHelp().trim()) == false)
			    			&&((compLto.getInLineHelp() == null) || ("".equals(compLto.getInLineHelp().trim()) == true))){
						prop.setHelpText(simpleOption.getInLineHelp());
			    	}
			    	else if((simpleOption.getInLineHelp() != null) && ("".equals(simpleOption.getInLineHelp().trim()) == false)
			    			||((compLto.getInLineHelp() == null) || ("".equals(compLto.getInLineHelp().trim()) == true))){
			    		if((simpleOption.getInLineHelp() != null) && ("".equals(simpleOption.getInLineHelp().trim()) == false)
			    				&&(compLto.getInLineHelp() != null) && ("".equals(compLto.getInLineHelp().trim()) == false)){
			    			prop.setHelpText(simpleOption.getInLineHelp()+compLto.getInLineHelp());
			    		}
			    	}
			    	else{
			    		prop.setHelpText(compLto.getInLineHelp());
			    	}

					pss.getChildren().add(prop);
				}					
			}
		}
		// The single section is attached only after all options are added.
		propSheet.getChildren().add(pss);
		
	}
	
	
	/**
	 * Builds one half of a composite: a radio whose value is the nested option's name, and a text
	 * field next to it. Both share onclickFun, so clicking the text field also selects its radio.
	 * The selected string must be non-null, and the option's range needs at least two entries.
	 */
	private Property getCompositeProperty (SimpleTypeOption simpleToption, 
			String propID, String rbID, String rbName, String tfID, 
			String selected, String onclickFun){
		
		Property prop = new Property();
		prop.setId(propID);
		RadioButton rbs1 = new RadioButton();	
		
		rbs1.setId(rbID);
		rbs1.setName(rbName);
		rbs1.setOnClick(onclickFun);
		
		// updateOptions reads this name back through getSelected to find the nested option to
		// update.
		rbs1.setSelectedValue(simpleToption.getName());//set the value for the radiobutton corresponding to that option				
		//set selected rule
		if(selected.equalsIgnoreCase(simpleToption.getName())){
			rbs1.setSelected(simpleToption.getName());
		}else{
			rbs1.setSelected(null);
		}

		rbs1.setLabel(getPropertyLabel(simpleToption));
		TextField rbst1 = new TextField();
		rbst1.setId(tfID);//set the id for the text field of that option 
		rbst1.setOnClick(onclickFun);
		// Only the chosen option's text field is prefilled, so the other half starts empty.
		if(selected.equalsIgnoreCase(simpleToption.getName())){
			rbst1.setText(simpleToption.getValue()[0]);
		}
		// Sized like the numeric simple fields: an upper bound of "3600" gives a width and maximum
		// length of 4.
		rbst1.setMaxLength(simpleToption.getRange()[1].length());//Here, we know it is a number -this would have been done for simple textfield as well.
		rbst1.setColumns(simpleToption.getRange()[1].length());
		
		prop.getChildren().add(rbs1);
		prop.getChildren().add(rbst1);
		
		return prop;
		
	}
	
	/**
	 * The label is also the key updateOptions uses to match a Property back to its
	 * SimpleTypeOption, ignoring case, so fill and update must build it the same way.
	 */
	private String getPropertyLabel(LTOption option) {
		/* Different scenarios the label could be constructed based on option.getName() and option.getUnit().
		 * option.getName() = checktime, option.getUnit() = sec => checktime (sec)
		 * option.getName() = stest.testdate, option.getUnit() = null => stest.testdate
		 */
		String optName = option.getName();
		String optUnit = option.getUnit();
		// A unit that is null, empty or only whitespace counts as no unit, and the bare name is
		// returned.
		if (optUnit != null && "".equals(optUnit.trim()) == false) {
			// When a unit is present but the name is null, the label is null instead of "null
			// (unit)".
			if(optName == null){
				return null;
			}
			StringBuffer temp = new StringBuffer(50);
			temp.append(optName).append(" (").append(optUnit).append(")");
			return temp.toString();
		} else {
			return optName;
		}
	}
	
	/**
	 * Undoes getPropertyLabel by cutting from the last " (" onward: "checktime (sec)" gives
	 * "checktime". Labels without " (" are returned unchanged, and null or empty input is returned
	 * as is.
	 */
	private String getOptionName(String labelName) {
		if (labelName == null || "".equals(labelName)) {
			return labelName;
		}
		int index = labelName.lastIndexOf(" (");
		if (index < 0) {
			return labelName;
		}
		String optName = labelName.substring(0,index);
		return optName;
	}
	
	
	/**
     * Validate and stores all the set global options.
     * @return - Returns the next page. 
     */
	public String setGlobalOptions(){
		log.debug("Set Global Options Method Executing...");		
		try{
			// updateOptions has already set a warning alert before throwing, so this returns an
			// empty outcome without calling the server.
			updateOptions();//validate and get all the LT options
		} catch(Exception e){
			return "";
		}
		try{
			// Sends back the same list updateOptions just changed in place.
			serverAdapter.setGlobalOptions(sessionId, getHostName(), getOptions());
			setAlert("Global options set.", "success", "The global options are set successfully.");
		}
		catch(Exception e){
			setAlert("Error on setting the global test options.", "error", "Unable to set the global  options: "+e.getMessage());
			// Logs the detail text set by setAlert just above.
			log.error(getMessage());
			return "showGlobalOptions";
		}
		// Only a successful save moves on to showLTs.
		return "showLTs";
	}

	/**
     * Validate and stores all the set options to the test.
     * @return - Returns the next page. 
     */
	public String setLTOptions(){
		log.debug("Set LT Options Method Executing...");		
		try{
			// A validation failure returns an empty outcome, and the warning alert set by
			// updateOptions is kept.
			updateOptions();//validate and get all the LT options
		} catch(Exception e){
			return "";
		}
		try{
			serverAdapter.setTestOptions(sessionId, getHostName(),
								getTestName(), getOptions());			
		}catch(Exception e){
			//TODO: Handle Exception Class for MS errors.
			log.error("Error on setting the LT Options:"+e);
			// On a server error the outcome is empty and the error alert holds the exception
			// message.
			setAlert("Error on setting the LT Options.", "error", 
					"Unable to set the LT Options: "+e.getMessage());
			return "";
		}
		
		
		// calls the <managed-bean>.method() to show LTs
    	FacesContext context = FacesContext.getCurrentInstance();
    	Application application = context.getApplication();
    	ValueBinding vb = application.createValueBinding
    		("#{sessionScope['LogicalTestBean']}");
    	LogicalTestBean ltbean = (LogicalTestBean) vb.getValue(context);
    	String nextPage = ltbean.showLogicalTests();
		
		// The success alert is set after showLogicalTests returns.
		setAlert("Test Options Set.", "success", 
				"The Test options are set succesfully.");
		return nextPage;

	}
			
			
			
	/**
	 * This method validates all the options on it before executing the request.
	 */
	private void updateOptions() throws Exception{
		// Starts with no alert. Any failed check below sets a warning alert and throws a bare
		// Exception, which both set actions catch to stop before the server call. Options matched
		// earlier in the walk keep the values already written into them.
		setAlert(null, null, null);
		log.debug("get children of propSheet..");
		CheckboxGroup tempCheckboxGroup = null;
        
        // Walks every section, then every Property. A Property with more than one child is one
        // half of a composite; any other Property is simple, with its widget at index 0. propSheet
        // must already have been built by fillPropertySheet.
        ArrayList alProp = (ArrayList) propSheet.getChildren();
        
        log.debug("iterator for children of propSheet...");
        Iterator itrPropSheet = alProp.iterator();
        while(itrPropSheet.hasNext()){//Iterate through the property sheet sections
        	log.debug("Entered loop to scan propSheet children elements _ itrPropSheet.hasNext() ...");
        	PropertySheetSection psSect = (PropertySheetSection)itrPropSheet.next();
        	ArrayList alPrtyItr = (ArrayList)psSect.getChildren();
        	Iterator propsItr = alPrtyItr.iterator();
        	while(propsItr.hasNext()){
        		Property prop1 = (Property)propsItr.next();
        		
        		log.debug("The Prop1 Child Count"+prop1.getChildCount());
        		log.debug("The Prop1 Child Count"+prop1.getChildren());
        		// Composite halves hold the radio at index 0 and the text field at index 1, the
        		// order getCompositeProperty adds them in.
        		if(prop1.getChildCount()>1){//Composite type options
        			log.debug("Composite type Options found......");
        			ArrayList alProp1 = (ArrayList)prop1.getChildren();
        			UIComponent component = (UIComponent)alProp1.get(0);	
        			if (component instanceof RadioButton){
        				log.debug("Found Radio button");
        				RadioButton rBut = (RadioButton) component;
        				System.out.println("rb found = "+rBut.getId() + " selected value = " 
        						+rBut.getSelectedValue() + " selected = " + (rBut.getSelected()));
        				
        				UIComponent component2 = (UIComponent)alProp1.get(1);//position 1 -> text field with the option value 
        				
        				TextField tf1 = null;
        				if(component2 instanceof TextField){
        					tf1 = (TextField) component2;
        				}
        				
        				//get the sel value from tf1
        				List compLtoList= getOptions();
        				CompositeTypeOption CTO=null;
        				SimpleTypeOption STO = null;
        				// Searches every composite's nested options for one whose name equals the
        				// radio's selected value, ignoring case; a half whose radio reports no
        				// selection updates nothing.
        				for(Object o:compLtoList){        					
        					if(o instanceof CompositeTypeOption){
        						CTO = (CompositeTypeOption)o;        						
        						for(Object s:CTO.getNestedOptionsList()){
            						 STO = (SimpleTypeOption)s;
            						 if(rBut.getSelected()!= null && STO.getName().equalsIgnoreCase((rBut.getSelected()).toString())){
            							log.debug("Radio button selected = simpleType option name from iterator......tf.getValue()---------->"+tf1.getValue()+(String)tf1.getText());
        								//validate text value (for null or empty)
            							Object setVal = tf1.getValue();
            							
										// An empty text box for the chosen option stops the save
										// with the option's range in the warning.
										if(setVal == null ||((String)setVal).length()==0){
											log.error("TextBox is Empty");
											setAlert("TextBox for "+rBut.getSelected()+" is Empty.", "warning", "Please enter value in the range "+STO.getRange()[0]+" to "+STO.getRange()[1]);							
											throw new Exception();
				    					}else if(STO.getType()==4){//numeric option
				    						
				    						String retStr = validateNumericTextField(STO,tf1);
									    	if(retStr == "OutOfRange"){
									    		log.error("out of range");
									    		setAlert("TextBox for "+rBut.getSelected()+" has Out of Range Value", "warning", "Please enter valid value in the range "+STO.getRange()[0]+" to "+STO.getRange()[1]);							
									    		throw new Exception();
									    	}else if(retStr == "InvalidValue"){ 		   		
									    		log.error("Invalid Value");
									    		setAlert("TextBox for "+rBut.getSelected()+" has Invalid Value.", "warning", "Please enter valid value in the range "+STO.getRange()[0]+" to "+STO.getRange()[1]);							
									    		throw new Exception();
									    	}
				    					}
										// Stores the typed value in the nested option and records
										// the chosen nested name on the composite, taken from the
										// radio label minus its unit: "checktime (sec)" gives
										// "checktime".
										STO.setValue(new String[] {tf1.getValue().toString()});
										CTO.setValue(new String[] {getOptionName(rBut.getLabel())});        								         								
								 	}
        						}
							}
        				}
        			}
        			
        		}
        		else{
        			log.debug("Simple type Options found......");
        			// For simple Properties the option is found by comparing getPropertyLabel with
        			// the Property label, ignoring case, and every option that matches is updated.
        			UIComponent component = (UIComponent)prop1.getChildren().get(0);	
        			if (component instanceof RadioButtonGroup){
        				log.debug("found radio buttton group");
        				RadioButtonGroup rbg = (RadioButtonGroup) component;
        				log.debug("The Option Selected in the RBG = "+rbg.getValue());
        				List tempOptionList= getOptions();
                		Iterator iter = tempOptionList.iterator();
                		while(iter.hasNext()){
                			LTOption tempLTOption = (LTOption)iter.next();
               				//does label needs to replace spaces with '&nbsp;'
                			if (tempLTOption instanceof SimpleTypeOption){
	               				SimpleTypeOption tempstOption = (SimpleTypeOption)tempLTOption;
	               				if(getPropertyLabel(tempstOption).equalsIgnoreCase(prop1.getLabel())){
	               					// A radio group with nothing chosen stops the save with a
	               					// warning.
	               					if(rbg.getValue() == null){
	               						log.error("No radio button is selected");
										setAlert("No Radio Button is selected", "warning", "Please make your selection ");							
										throw new Exception();
	               					}else{
	               						tempstOption.setValue(new String[] {rbg.getValue().toString()});
	               					}               					
	               				}
                			}
                		}
        			}
        			if (component instanceof TextField){
        				log.debug("found Text Field");
        				TextField tf = (TextField) component;
        				// The raw text is used for the empty and numeric checks, but getValue is
        				// what gets stored.
        				String tfValue = (String)tf.getText();
        				log.debug("The Value in the Text Box = "+tfValue);
        				List tempOptionList= getOptions();
                		Iterator iter = tempOptionList.iterator();
                		while(iter.hasNext()){
                			LTOption tempLTOption = (LTOption)iter.next();
               				//does label needs to replace spaces with '&nbsp;'
               				if (tempLTOption instanceof SimpleTypeOption){
	               				SimpleTypeOption tempstOption = (SimpleTypeOption)tempLTOption;
	               				if(getPropertyLabel(tempstOption).equalsIgnoreCase(prop1.getLabel())){
	               					log.debug(" Validate text input");
	               					// Only zero length counts as empty, so text made of spaces
	               					// passes this check.
	               					if(tfValue.length()==0){ 
	               						log.error("TextBox is Empty");
										setAlert("TextBox for "+prop1.getLabel()+" is Empty", "warning", "Please enter valid value in the range "+tempstOption.getRange()[0]+" to "+tempstOption.getRange()[1]);							
										throw new Exception();
	               					} else if(tempstOption.getType() == 4){//numeric option
	               						String retStr = validateNumericTextField(tempstOption,tf);
								    	if(retStr == "OutOfRange"){
								    		log.error("Out of Range");
								    		setAlert("TextBox for "+prop1.getLabel()+" has Out of Range Value", "warning", "Please enter valid value in the range "+tempstOption.getRange()[0]+" to "+tempstOption.getRange()[1]);							
								    		throw new Exception();
								    	}else if(retStr == "InvalidValue"){ 		   		
								    		log.error("Invalid Value");
								    		setAlert("TextBox for "+prop1.getLabel()+" has Invalid Value.", "warning", "Please enter valid value in the range "+tempstOption.getRange()[0]+" to "+tempstOption.getRange()[1]);							
								    		throw new Exception();
								    	}
	               					}
	               					tempstOption.setValue(new String[] {tf.getValue().toString()});
	               				}
               				}
                		}
        			}
        			if (component instanceof Checkbox){
        				log.debug("found Checkbox");
        				Checkbox cbx = (Checkbox)component; 
        				
        				log.debug("Check Box Selected:"+cbx.getSelected());
        				List tempOptionList= getOptions();
                		Iterator iter = tempOptionList.iterator();
                		while(iter.hasNext()){
                			LTOption tempLTOption = (LTOption)iter.next();
                			//does label needs to replace spaces with '&nbsp;'
                			if(tempLTOption instanceof SimpleTypeOption){
	               				SimpleTypeOption tempstOption = (SimpleTypeOption)tempLTOption;
	               				if(getPropertyLabel(tempstOption).equalsIgnoreCase(prop1.getLabel())){
                                   // Maps the tick state back to the "Enable" or "Disable" strings
                                   // that fillPropertySheet reads, then stops at the first
                                   // matching option.
                                   String[] cbDisValue = new String[1];
                                   if((cbx.getSelected()).toString().equalsIgnoreCase("true")){
                                       cbDisValue[0]="Enable";
                                   }else{
                                        cbDisValue[0]="Disable";
				   }
	                                tempstOption.setValue(cbDisValue);          		
                                    break;
                                } 
	               			}
                		}
        			}
        			if (component instanceof CheckboxGroup){
        				log.debug("found CheckboxGroup");
        				tempCheckboxGroup = (CheckboxGroup)component;
        				List tempOptionList= getOptions();
                		Iterator iter = tempOptionList.iterator();
                		while(iter.hasNext()){
                			LTOption tempLTOption = (LTOption)iter.next();
               				//does label needs to replace spaces with '&nbsp;'
               				if(tempLTOption instanceof SimpleTypeOption){
	               				SimpleTypeOption tempstOption = (SimpleTypeOption)tempLTOption;
	               				if(getPropertyLabel(tempstOption).equalsIgnoreCase(prop1.getLabel())){
	               					//validate checkboxgroup selections
	               					log.debug("Validate checkbox selections");
	               					// A checkbox group with no box ticked stops the save;
	               					// otherwise the selected array becomes the option's value.
	               					if(((String[])tempCheckboxGroup.getSelected()).length == 0){  
	               						log.error("NULL checkbox selections");
										setAlert("None of the "+prop1.getLabel()+" Options are selected", "warning", "Please tick desired "+tempCheckboxGroup.getLabel()+" options");							
										throw new Exception();
	               					}
	               					tempstOption.setValue((String[])tempCheckboxGroup.getSelected());
	               				}
	               			}
                		}
        			}
        			
        		}
        		
        	}
        }  

	}
	
	
  	/**
  	 * Checks the field's text as an integer within the option's inclusive range. With a range of
  	 * {"1","100"}, "150" gives OutOfRange, "abc" gives InvalidValue, and "100" gives
  	 * numericTextFieldValidation, which callers treat as a pass.
  	 */
  	public String validateNumericTextField( SimpleTypeOption simpleOption, TextField tf1){
    	log.debug("Inside Numeric Validation FUNCTION");
    	
    	//validate text value (for out of range)
    	String tempStr =  (String)tf1.getText();
    	int tfInt = 0;
    	int minValue = 0;
    	int maxValue = 0;

    	try{
    		// If a bound does not parse, the error is logged and that bound stays 0; if neither
    		// bound parses, only "0" passes.
    		minValue =  Integer.parseInt(simpleOption.getRange()[0]);
    		maxValue =  Integer.parseInt(simpleOption.getRange()[1]);
    	}catch (Exception e) {
			log.error(e);
		}
    	
    	try{
    		log.debug("Inside try block");
    		// A null, blank or non-integer text, or one too large for an int, throws here and is
    		// reported as InvalidValue.
    		tfInt = Integer.parseInt(tempStr);
    		if(tfInt < minValue || tfInt > maxValue){
				log.debug("Invalid value in TextBox");
				return "OutOfRange";
    		}
    	}catch (Exception e) {
			log.error(e);
			return "InvalidValue";
		}    		

	   return "numericTextFieldValidation";
    }
	
	
	/**
	 * This function is used of the cancel button. It returns to the showLTs 
	 * page.
	 * @return - Returns the String for the navigation.
	 */
	public String cancel(){
		// Clears the alert and leaves without sending anything, so options edited on the page are
		// not saved.
		setAlert(null, null, null);
		return "showLTs";
	}
	
	/**
	 * Sets all three alert fields together; passing three nulls clears the alert.
	 */
	public void setAlert(String summary, String alertType, String message){
		setSummary(summary);
		setMessage(message);
		setAlertType(alertType);
	}
			
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public List getOptions() {
        return options;
    }

    /**
     * Replaces the shared list. fillPropertySheet and updateOptions both work on whatever list is
     * held here.
     */
    public void setOptions(List options) {
        this.options = options;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

}
