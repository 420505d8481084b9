/*
 * Keeps an ordered list of named action parameters and offers typed adders and readers over it.
 * Each parameter has a primary and a secondary value, and each of those can be bytes or chars.
 * Numbers, booleans, timestamps and enum constants are stored as text in the char slots and parsed
 * back when read. Most readers scan from the front, compare names with ==, and use the first
 * match. The item variants count matches to pick the nth one, and the set... methods overwrite
 * existing entries or append a new one. An absent parameter usually gives null, false, a MIN/MAX
 * sentinel or an UNKNOWN constant, while several enum decoders throw UnsupportedOperationException
 * on text they cannot map.
 */
package com.dralenia.peig_core;

import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.enums.WaitMessage;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

public class PeigCoreActionRecord {
    /**
     * Entries keep insertion order and may repeat a name. Every lookup walks this list from index
     * 0, so the single-value readers see the earliest added entry with a name. The positional
     * readers (isActionParameter with an index, getLfStatus, getLfIndex) index straight into this
     * list.
     */
    private List<PeigCoreActionParameter> parameters;

    public PeigCoreActionRecord() {
        this.parameters = new ArrayList<PeigCoreActionParameter>();
    }

    /**
     * Appends an entry that has a name but no value set here. isActionParameter and
     * getParameters(name) still find it.
     */
    public void addActionParameter(PeigObjectParameter parameterName) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        parameters.add(newParam);
    }

    /**
     * Every adder appends a new entry even if the name is already present; the set... methods
     * replace instead. Array arguments pass through Arrays.clone before they are stored.
     */
    public void addActionParameter(PeigObjectParameter parameterName, byte[] parameterValue){
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setByteParameterValue(Arrays.clone(parameterValue));
        parameters.add(newParam);
    }

    public void addActionParameter(PeigObjectParameter parameterName, char[] parameterValue) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setCharParameterValue(Arrays.clone(parameterValue));
        parameters.add(newParam);
    }

    /**
     * The text goes into the char primary slot, so both getStringActionParameter and
     * getCharActionParameter read it back. A null String fails at toCharArray with
     * NullPointerException.
     */
    public void addActionParameter(PeigObjectParameter parameterName, String parameterValue) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setCharParameterValue(Arrays.clone(parameterValue.toCharArray()));
        parameters.add(newParam);
    }

    /**
     * The int is stored as decimal text, e.g. -7 becomes the chars '-','7', which
     * getIntegerActionParameter parses back with Integer.valueOf.
     */
    public void addActionParameter(PeigObjectParameter parameterName, int parameterValue) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setCharParameterValue(Arrays.clone(String.valueOf(parameterValue).toCharArray()));
        parameters.add(newParam);
    }

    /**
     * In the two-value adders the first value fills the primary slot and the second fills the
     * secondary slot, which only the ...Secondary... readers return.
     */
    public void addActionParameter(PeigObjectParameter parameterName, char[] parameterValue, byte[] secondaryParameterValue) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setCharParameterValue(Arrays.clone(parameterValue));
        newParam.setByteParameterSecondaryValue(Arrays.clone(secondaryParameterValue));
        parameters.add(newParam);
    }

    public void addActionParameter(PeigObjectParameter parameterName, char[] parameterValue, char[] secondaryParameterValue) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setCharParameterValue(Arrays.clone(parameterValue));
        newParam.setCharParameterSecondaryValue(Arrays.clone(secondaryParameterValue));
        parameters.add(newParam);
    }

    /**
     * The int secondary is kept as decimal text in the char secondary slot, where
     * getIntegerSecondaryActionParameter and getIntListActionSecondaryParameters parse it.
     */
    public void addActionParameter(PeigObjectParameter parameterName, char[] parameterValue, int secondaryParameterValue) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setCharParameterValue(Arrays.clone(parameterValue));
        newParam.setCharParameterSecondaryValue(Arrays.clone(String.valueOf(secondaryParameterValue).toCharArray()));
        parameters.add(newParam);
    }

    public void addActionParameter(PeigObjectParameter parameterName, byte[] parameterValue, byte[] secondaryParameterValue) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setByteParameterValue(Arrays.clone(parameterValue));
        newParam.setByteParameterSecondaryValue(Arrays.clone(secondaryParameterValue));
        parameters.add(newParam);
    }

    /**
     * Mixes slot kinds: bytes go in the primary slot, and the int goes in the char secondary slot
     * as decimal text.
     */
    public void addActionParameter(PeigObjectParameter parameterName, byte[] parameterValue, int secondaryParameterValue) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setByteParameterValue(Arrays.clone(parameterValue));
        newParam.setCharParameterSecondaryValue(Arrays.clone(String.valueOf(secondaryParameterValue).toCharArray()));
        parameters.add(newParam);
    }

    /**
     * Same as the int form, but with a long, e.g. 1700 becomes "1700". Reading it through the int
     * secondary readers throws NumberFormatException once the value is outside the int range.
     */
    public void addActionParameter(PeigObjectParameter parameterName, byte[] parameterValue, long secondaryParameterValue) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setByteParameterValue(Arrays.clone(parameterValue));
        newParam.setCharParameterSecondaryValue(Arrays.clone(String.valueOf(secondaryParameterValue).toCharArray()));
        parameters.add(newParam);
    }

    public void addActionParameter(PeigObjectParameter parameterName, byte[] parameterValue, char[] secondaryParameterValue) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setByteParameterValue(Arrays.clone(parameterValue));
        newParam.setCharParameterSecondaryValue(Arrays.clone(secondaryParameterValue));
        parameters.add(newParam);
    }

    /**
     * Booleans are stored as the text true or false, which getBooleanActionParameter compares
     * ignoring case.
     */
    public void addActionParameter(PeigObjectParameter parameterName, boolean parameterValue) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        if (parameterValue) {
            newParam.setCharParameterValue(Arrays.clone("true".toCharArray()));
        } else {
            newParam.setCharParameterValue(Arrays.clone("false".toCharArray()));
        }
        parameters.add(newParam);
    }

    /**
     * Returns Arrays.clone of the byte primary value of the first entry with this name. Returns
     * null when the record is empty or no entry matches.
     */
    public byte[] getByteActionParameter(PeigObjectParameter parameterName){
        if (parameters.isEmpty()){
            return null;
        }
        
        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                return Arrays.clone(parameters.get(i).getByteParameterValue());
            }
        }
        
        return null;
    }
    
    public char[] getCharActionParameter(PeigObjectParameter parameterName){
        if (parameters.isEmpty()){
            return null;
        }
        
        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                return Arrays.clone(parameters.get(i).getCharParameterValue());
            }
        }
        
        return null;
    }

    /**
     * item is a zero-based position among entries with this name only. With entries X, Y, X and
     * item 1, the first X raises count to 1, Y is skipped, and the second X is returned. An item
     * past the last match gives null.
     */
    public char[] getCharActionParameter(PeigObjectParameter parameterName, int item){
        if (parameters.isEmpty()){
            return null;
        }

        int count = 0;
        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                if (count == item){
                    return Arrays.clone(parameters.get(i).getCharParameterValue());
                }else{
                    count ++;
                }
            }
        }

        return null;
    }

    /**
     * Uses the same match counting as getCharActionParameter(name, item), but turns the chars into
     * a String with String.valueOf.
     */
    public String getStringActionParameter(PeigObjectParameter parameterName, int item){
        if (parameters.isEmpty()){
            return null;
        }

        int count = 0;
        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                if (count == item){
                    return String.valueOf(parameters.get(i).getCharParameterValue());
                }else{
                    count ++;
                }
            }
        }

        return null;
    }
    
    /**
     * Reads the first match only. A match with no char primary value returns null, the same as no
     * match, so only isActionParameter tells the two apart.
     */
    public String getStringActionParameter(PeigObjectParameter parameterName){
        if (parameters.isEmpty()){
            return null;
        }
        
        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
            	char[] value = parameters.get(i).getCharParameterValue();
            	if(value == null) {
            		return null;
            	}
                return new String(value);
            }
        }        
        
        return null;
    }
    
    /**
     * Reads the char secondary slot of the first match. It returns null both when the name is
     * absent and when that slot is null.
     */
    public String getStringSecondaryActionParameter(PeigObjectParameter parameterName){
        if (parameters.isEmpty()){
            return null;
        }
        
        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                char[] sValue = parameters.get(i).getCharParameterSecondaryValue();
            	if(sValue == null) {
            		return null;
            	}
                return new String(sValue);
            }
        }        
        
        return null;
    }

    /**
     * Integer.MIN_VALUE marks absence, so a stored Integer.MIN_VALUE reads the same as a missing
     * entry. Non-numeric text throws NumberFormatException.
     */
    public int getIntegerActionParameter(PeigObjectParameter parameterName){
        if(parameters.isEmpty()){
            return Integer.MIN_VALUE;
        }

        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                return Integer.valueOf(new String(parameters.get(i).getCharParameterValue()));
            }
        }

        return Integer.MIN_VALUE;
    }
    
    /**
     * Package-private. Returns Arrays.clone of the first match's byte secondary value, or null
     * when nothing matches.
     */
    byte[] getByteActionSecondaryParameter(PeigObjectParameter parameterName){
        if (parameters.isEmpty()){
            return null;
        }
        
        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                return Arrays.clone(parameters.get(i).getByteParameterSecondaryValue());
            }
        }
        
        return null;
    }

    /**
     * Counts matches like the other item readers and returns the nth match's char secondary value
     * after Arrays.clone. Returns null when fewer than item+1 entries match.
     */
    public char[] getCharSecondaryActionParameter(PeigObjectParameter parameterName, int item){
        if(parameters.isEmpty()){
            return null;
        }

        int count = 0;
        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                if (count == item){
                    return Arrays.clone(parameters.get(i).getCharParameterSecondaryValue());
                }else count ++;
            }
        }
        return null;
    }

    /**
     * Parses the nth match's char secondary text as an int. It gives Integer.MIN_VALUE when the
     * record is empty or the item is past the last match.
     */
    public int getIntegerSecondaryActionParameter(PeigObjectParameter parameterName, int item){
        if (parameters.isEmpty()){
            return Integer.MIN_VALUE;
        }

        int count = 0;
        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                if (count == item){
                    return Integer.valueOf(new String(parameters.get(i).getCharParameterSecondaryValue()));
                }else count ++;
            }
        }
        return Integer.MIN_VALUE;
    }

    public char[] getCharActionSecondaryParameter(PeigObjectParameter parameterName){
        if (parameters.isEmpty()){
            return null;
        }

        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                return Arrays.clone(parameters.get(i).getCharParameterSecondaryValue());
            }
        }

        return null;
    }

    /**
     * Collects the secondary text of every matching entry as an int, in list order; e.g.
     * secondaries "3" and "9" give [3, 9]. An empty record returns null, but a non-empty record
     * with no match returns an empty list.
     */
    public List<Integer> getIntListActionSecondaryParameters(PeigObjectParameter parameterName){
        List<Integer> values = new ArrayList<Integer>();

        if (parameters.isEmpty()){
            return null;
        }

        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                int val = Integer.valueOf(new String(parameters.get(i).getCharParameterSecondaryValue()));
                values.add(val);
            }
        }

        return values;
    }
    
    /**
     * Only the first match counts. Its text equal to true, ignoring case, gives true, and anything
     * else gives false. A missing entry also gives false.
     */
    public boolean getBooleanActionParameter(PeigObjectParameter parameterName){
        if(parameters.isEmpty()){
        	return false;
        }

        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                if("true".equalsIgnoreCase(new String(parameters.get(i).getCharParameterValue()))) {
                	return true;
                }else {
                	return false;
                }
            }
        }

        return false;
    }
    
    public boolean isActionParameter(PeigObjectParameter parameterName){
        if(parameters.isEmpty()){
            return false;
        }
        
        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                return true;
            }
        }
        
        return false;
    }

    /**
     * Checks the name at a single list position. The index should be zero or more, because only
     * the upper bound is tested before get.
     */
    public boolean isActionParameter(PeigObjectParameter parameterName, int index){
        if (parameters.size() <= index){
            return false;
        }
        if (parameters.get(index).getParameterName() == parameterName){
            return true;
        }
        return false;
    }
    
    /**
     * When the name exists, the loop overwrites the char value of every entry with that name, not
     * just the first. Otherwise one entry is appended through the String adder, so repeated calls
     * do not grow the list.
     */
    public void setObjectType (EOPTypeName objectType) {
        if(isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_TYPE)) {
            for (int i = 0; i < parameters.size(); i++) {
                if(parameters.get(i).getParameterName() == PeigObjectParameter.PO_PAR_OBJECT_TYPE) {
                    parameters.get(i).setCharParameterValue(Arrays.clone(objectType.getValue().toCharArray()));
                }
            }
        } else {
            addActionParameter(PeigObjectParameter.PO_PAR_OBJECT_TYPE, objectType.getValue());
        }
    }

    /**
     * Same replace-or-append rule as setObjectType, applied to PO_PAR_SYNC_OBJECT_TYPE.
     */
    public void setSyncObjectType (EOPTypeName objectType) {
    	if (isActionParameter(PeigObjectParameter.PO_PAR_SYNC_OBJECT_TYPE)) {
            for (int i = 0; i < parameters.size(); i++) {
                if (parameters.get(i).getParameterName() == PeigObjectParameter.PO_PAR_SYNC_OBJECT_TYPE) {
                    parameters.get(i).setCharParameterValue(Arrays.clone(objectType.getValue().toCharArray()));
                }
            }
        } else {
            addActionParameter(PeigObjectParameter.PO_PAR_SYNC_OBJECT_TYPE, objectType.getValue());
        }
    }
    
	/**
	 * Decodes the stored text through EOPTypeName.create. A missing entry gives EOP_TYPE_UNKNOWN
	 * instead of an exception.
	 */
	public EOPTypeName getObjectType() {
		if (isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_TYPE)) {
			String method = getStringActionParameter(PeigObjectParameter.PO_PAR_OBJECT_TYPE);
			return EOPTypeName.create(method);
		}
		return EOPTypeName.EOP_TYPE_UNKNOWN;
	}

	public EOPTypeName getSyncObjectType() {
		if (isActionParameter(PeigObjectParameter.PO_PAR_SYNC_OBJECT_TYPE)) {
			String method = getStringActionParameter(PeigObjectParameter.PO_PAR_SYNC_OBJECT_TYPE);
			return EOPTypeName.create(method);
		}
		return EOPTypeName.EOP_TYPE_UNKNOWN;
	}
    
    /**
     * Package-private. Stores the method's value text under PO_PAR_ACTION, replacing every
     * existing entry, and setAction forwards to it.
     */
    void setObjectMethod(PeigObjectMethod objectMethod) {
        if(isActionParameter(PeigObjectParameter.PO_PAR_ACTION)) {
            for (int i = 0; i < parameters.size(); i++) {
                if(parameters.get(i).getParameterName() == PeigObjectParameter.PO_PAR_ACTION) {
                    parameters.get(i).setCharParameterValue(Arrays.clone(objectMethod.getValue().toCharArray()));
                }
            }
        } else {
            addActionParameter(PeigObjectParameter.PO_PAR_ACTION, objectMethod.getValue());
        }
    }

    public void setAction(PeigObjectMethod action) {
        setObjectMethod(action);
    }
    
    /**
     * Maps the first PO_PAR_ACTION text through PeigObjectMethod.create, and gives POM_UNKNOWN
     * when no such entry exists.
     */
    public PeigObjectMethod getObjectMethod() {
        if (isActionParameter(PeigObjectParameter.PO_PAR_ACTION)) {
            String method = getStringActionParameter(PeigObjectParameter.PO_PAR_ACTION);
            return PeigObjectMethod.create(method);
        } else {
        	return PeigObjectMethod.POM_UNKNOWN;
        }
    }

    public PeigObjectMethod getAction() {
        return getObjectMethod();
    }

    /**
     * Applies the replace-or-append rule to PO_PAR_OBJECT_NAME. The existing char value of every
     * matching entry is overwritten after Arrays.clone.
     */
    public void setObjectName(char[] objectName) {
        if(isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_NAME)) {
            for (int i = 0; i < parameters.size(); i++) {
                if(parameters.get(i).getParameterName() == PeigObjectParameter.PO_PAR_OBJECT_NAME) {
                    parameters.get(i).setCharParameterValue(Arrays.clone(objectName));
                }
            }
        } else {
            addActionParameter(PeigObjectParameter.PO_PAR_OBJECT_NAME, objectName);
        }
    }
    
    char[] getObjectName() {
        return getCharActionParameter(PeigObjectParameter.PO_PAR_OBJECT_NAME);
    }

    /**
     * Applies the same rule as setObjectName, but under PO_PAR_OBJECT_OWNER_NAME.
     */
    public void setObjectOwnerName(char[] objectName) {
        if(isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_OWNER_NAME)) {
            for (int i = 0; i < parameters.size(); i++) {
                if(parameters.get(i).getParameterName() == PeigObjectParameter.PO_PAR_OBJECT_OWNER_NAME) {
                    parameters.get(i).setCharParameterValue(Arrays.clone(objectName));
                }
            }
        } else {
            addActionParameter(PeigObjectParameter.PO_PAR_OBJECT_OWNER_NAME, objectName);
        }
    }

    char[] getObjectOwnerName() {
        return getCharActionParameter(PeigObjectParameter.PO_PAR_OBJECT_OWNER_NAME);
    }

    /**
     * Returns the record's own list, so anything a caller adds or removes changes this record
     * directly.
     */
    public List<PeigCoreActionParameter> getParameters() {
        return parameters;
    }

    /**
     * Appends the given parameter object itself. Unlike the addActionParameter overloads, its
     * values are not run through Arrays.clone.
     */
    public void addParameter(PeigCoreActionParameter parameter) {
        this.parameters.add(parameter);
    }

    /**
     * True only when the record holds no entries. An entry whose values are all unset still counts
     * as content.
     */
    public boolean isClearEmpty() {
        if(parameters.isEmpty()){return true;}
        if(parameters.size()<=0){return true;}
        return false;
    }

    /**
     * Builds a new record with the same names in the same order. An empty record returns a fresh
     * empty record at once.
     */
    public PeigCoreActionRecord duplicate(){
        PeigCoreActionRecord record = new PeigCoreActionRecord();
        if(parameters.isEmpty()){return record;}

        // Clone parameter values so the copy shares no arrays with this record
        for(int i = 0; i < parameters.size(); i++){
            PeigCoreActionParameter parameter = new PeigCoreActionParameter();
            parameter.setParameterName(parameters.get(i).getParameterName());
            parameter.setByteParameterValue(Arrays.clone(parameters.get(i).getByteParameterValue()));
            parameter.setByteParameterSecondaryValue(Arrays.clone(parameters.get(i).getByteParameterSecondaryValue()));
            parameter.setCharParameterValue(Arrays.clone(parameters.get(i).getCharParameterValue()));
            parameter.setCharParameterSecondaryValue(Arrays.clone(parameters.get(i).getCharParameterSecondaryValue()));
            record.addParameter(parameter);
        }
        return record;
    }
    
    /**
     * Uses the first PO_PAR_WAITING_MESSAGE entry. An empty record gives WAIT_MESSAGE_UNKNOWN. A
     * non-empty record without that entry throws UnsupportedOperationException, and so does one
     * whose text WaitMessage.create maps to WAIT_MESSAGE_UNKNOWN.
     */
    WaitMessage getActionWaitingCommand (){
        if(parameters.isEmpty()){
        	return WaitMessage.WAIT_MESSAGE_UNKNOWN;
        }

        int recordIndex = -1;
        for(int i = 0; i < parameters.size(); i++){
            if(parameters.get(i).getParameterName() == PeigObjectParameter.PO_PAR_WAITING_MESSAGE){
                recordIndex = i;
                break;
            }
        }
        if(recordIndex < 0) {
            throw new UnsupportedOperationException ("PEIG Core - unsupported feature ");
        }

        String method = new String(parameters.get(recordIndex).getCharParameterValue());
        WaitMessage index;

        index = WaitMessage.create(method);
        if (index == WaitMessage.WAIT_MESSAGE_UNKNOWN){
            throw new UnsupportedOperationException ("PEIG Core - unsupported feature ");
        }
        return index;
    }
    
    /**
     * Package-private. Returns null when the record is empty or holds no PO_PAR_STORY_KEY entry;
     * otherwise the array size equals the number of such entries.
     */
    byte[][] getStoryKeyboard() {
        if(parameters.isEmpty()){
            return null;
        }

        int keyIconLength = 0;
        for(int i = 0; i < parameters.size(); i++){
            if(parameters.get(i).getParameterName() == PeigObjectParameter.PO_PAR_STORY_KEY){
                ++keyIconLength;
            }
        }
        if(keyIconLength == 0){
            return null;
        }

        byte[][] keyIcon = new byte[keyIconLength][];

        // Slot i takes the byte secondary value of a story-key entry whose char value parses to i.
        // With entries in order "1" and "0", the count is 2: slot 0 gets the second entry and slot
        // 1 the first. If two entries share an index the later one wins, and a slot no entry names
        // stays null.
        for(int i = 0; i < keyIconLength; i++) {
            for (int j = 0; j < parameters.size(); j++) {
                // The name test runs before the parse, so only story-key entries have their char
                // value parsed. A non-numeric value there throws NumberFormatException.
                if (parameters.get(j).getParameterName() == PeigObjectParameter.PO_PAR_STORY_KEY
                        && i == Integer.valueOf(new String(parameters.get(j).getCharParameterValue()))){
                    keyIcon[i] = Arrays.clone(parameters.get(j).getByteParameterSecondaryValue());
                }
            }
        }

        return keyIcon;
    }

    /**
     * Package-private. Builds one access-right record per PO_PAR_ACCESS_RIGHT entry, in list
     * order, with the spid taken from the char primary slot and the method decoded from the char
     * secondary text.
     */
    List<PeigCoreExtObjectAccessRightRecord> getObjectAccessRight() {
        if(parameters.isEmpty()){
            return new ArrayList<PeigCoreExtObjectAccessRightRecord>();
        }

        List<PeigCoreExtObjectAccessRightRecord> enabledRight = new ArrayList<PeigCoreExtObjectAccessRightRecord>();
        for(int i = 0; i < parameters.size(); i++){
            if(parameters.get(i).getParameterName() == PeigObjectParameter.PO_PAR_ACCESS_RIGHT){
                PeigCoreExtObjectAccessRightRecord buff = new PeigCoreExtObjectAccessRightRecord();
                // A missing secondary slot, or a method text that PeigObjectMethod.create maps to
                // POM_UNKNOWN, throws. The partly built list is then discarded.
                if(parameters.get(i).getCharParameterSecondaryValue() == null){
                    throw new UnsupportedOperationException ("PEIG Core - unsupported feature ");
                }
                String method = new String(parameters.get(i).getCharParameterSecondaryValue());

                PeigObjectMethod index = PeigObjectMethod.create(method);
                if(index == PeigObjectMethod.POM_UNKNOWN) {
                    throw new UnsupportedOperationException ("PEIG Core - unsupported feature ");
                }
                buff.setEnabledMethod(index);
                buff.setEnabledSpid(parameters.get(i).getCharParameterValue());
                enabledRight.add(buff);
            }
        }
        return enabledRight;
    }

    /**
     * Package-private. Writes the pair in the layout getObjectAccessRight reads back: spid in the
     * char primary slot and the method's value text in the char secondary slot.
     */
    void addObjectAccessRight(char[] spid, PeigObjectMethod method) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(PeigObjectParameter.PO_PAR_ACCESS_RIGHT);
        newParam.setCharParameterValue(Arrays.clone(spid));
        newParam.setCharParameterSecondaryValue(Arrays.clone(method.getValue().toCharArray()));
        parameters.add(newParam);
    }
    
    /**
     * Stores the return code's value text under the given name, so getExObjectStatus with that
     * name can decode it.
     */
    public void addStatusParameter(PeigObjectParameter parameterName, PeigReturnCode status) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(parameterName);
        newParam.setCharParameterValue(Arrays.clone(status.getValue().toCharArray()));
        parameters.add(newParam);
    }

    /**
     * An empty record gives PEIG_RC_UNKNOWN. Once an entry with the name is seen, every later loop
     * pass decodes the most recently matched entry until PeigReturnCode.create yields a known
     * code. Example: for entries [S:"x", A, S:"y"] where "x" is unknown, the passes at S:"x" and A
     * fail, and the third pass moves to S:"y".
     */
    public PeigReturnCode getExObjectStatus (PeigObjectParameter status){
        if(parameters.isEmpty()){
            return PeigReturnCode.PEIG_RC_UNKNOWN;
        }

        PeigReturnCode index = PeigReturnCode.PEIG_RC_UNKNOWN;

        int recordIndex = -1;
        for(int i = 0; i < parameters.size(); i++){
            if(parameters.get(i).getParameterName() == status){
                recordIndex = i;
            }
            if(recordIndex >= 0){
                String method = new String(parameters.get(recordIndex).getCharParameterValue());
                index = PeigReturnCode.create(method);
                if(index != PeigReturnCode.PEIG_RC_UNKNOWN){
                    return index;
                }
            }
        }

        // No entry with the name throws, while matches that never decode return PEIG_RC_UNKNOWN.
        if(recordIndex < 0) {
            throw new UnsupportedOperationException ("PEIG Core - unsupported feature ");
        }
        
        return index;
    }
    
    /**
     * Works by list position, not by name. An out-of-range index or an entry not named
     * PO_PROF_LF_STATUS gives PEIG_RC_UNKNOWN. A matching entry whose primary text maps to unknown
     * throws.
     */
    public PeigReturnCode getLfStatus (int recordIndex){
        if (parameters.size() <= recordIndex){
            return PeigReturnCode.PEIG_RC_UNKNOWN;
        }

        if(parameters.get(recordIndex).getParameterName() != PeigObjectParameter.PO_PROF_LF_STATUS){
            return PeigReturnCode.PEIG_RC_UNKNOWN;
        }
        String method = new String(parameters.get(recordIndex).getCharParameterValue());
        PeigReturnCode index = PeigReturnCode.PEIG_RC_UNKNOWN;

        index = PeigReturnCode.create(method);
        if(index == PeigReturnCode.PEIG_RC_UNKNOWN) {
            throw new UnsupportedOperationException ("PEIG Core - unsupported feature ");
        }
        return index;
    }
    
    /**
     * Reads the same positional PO_PROF_LF_STATUS entry as getLfStatus but decodes its char
     * secondary slot as an AuthVectorType. One index therefore yields both the status and the
     * vector item.
     */
    public AuthVectorType getLfIndex (int recordIndex){
        if (parameters.size() <= recordIndex){
            return AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN;
        }

        if(parameters.get(recordIndex).getParameterName() != PeigObjectParameter.PO_PROF_LF_STATUS){
            return AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN;
        }
        String method = new String(parameters.get(recordIndex).getCharParameterSecondaryValue());
        AuthVectorType index;

        index = AuthVectorType.create(method);
        if(index == AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN) {
            throw new UnsupportedOperationException ("PEIG Core - unsupported feature ");
        }
        return index;
    }
    
    /**
     * The timestamp is stored as decimal text under POMP_SYNC_LF_PEIG_TIME_STAMP, which
     * getPeigTimeStamp parses back with Long.parseLong.
     */
    public void addPeigTimestampParameter(long timeStamp) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(PeigObjectParameter.POMP_SYNC_LF_PEIG_TIME_STAMP);
        newParam.setCharParameterValue(Arrays.clone(String.valueOf(timeStamp).toCharArray()));
        parameters.add(newParam);    	
    }

    /**
     * Stores the id in the char primary slot and the timestamp as decimal text in the char
     * secondary slot.
     */
    public void addSyncConfirmation(char[] id, long timeStamp) {
        PeigCoreActionParameter newParam = new PeigCoreActionParameter();

        newParam.setParameterName(PeigObjectParameter.POMP_SYNC_COMFIRMATION);
        newParam.setCharParameterValue(Arrays.clone(id));
        newParam.setCharParameterSecondaryValue(Arrays.clone(String.valueOf(timeStamp).toCharArray()));
        parameters.add(newParam);
    }

    /**
     * Long.MAX_VALUE marks a missing aim timestamp. Otherwise the first match's text goes to
     * Long.parseLong, which throws NumberFormatException on non-numeric text or when
     * getStringActionParameter returns null.
     */
    public long getAimTimeStamp() {
    	if(!isActionParameter(PeigObjectParameter.POMP_SYNC_LF_AIM_TIME_STAMP)) {
    		return Long.MAX_VALUE;
    	}
    	return Long.parseLong(getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_AIM_TIME_STAMP));
    }
    
    /**
     * Same sentinel and parsing as getAimTimeStamp, for the value written by
     * addPeigTimestampParameter.
     */
    public long getPeigTimeStamp() {
    	if(!isActionParameter(PeigObjectParameter.POMP_SYNC_LF_PEIG_TIME_STAMP)) {
    		return Long.MAX_VALUE;
    	}
    	return Long.parseLong(getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_PEIG_TIME_STAMP));
    }
    
    /**
     * Returns a new list holding the matching parameter objects themselves, in record order, so
     * changing one of them changes this record. No match gives an empty list.
     */
    public List<PeigCoreActionParameter> getParameters(PeigObjectParameter parameterName) {
        if (parameters.isEmpty()){
            return new ArrayList<PeigCoreActionParameter>() ;
        }
        List<PeigCoreActionParameter> out = new ArrayList<PeigCoreActionParameter>();
        for (int i = 0; i < parameters.size(); i++){
            if (parameters.get(i).getParameterName() == parameterName){
                out.add(parameters.get(i));
            }
        }
        return out;
    }

    /**
     * Decodes the stored text of paramType as another PeigObjectParameter. The name being absent
     * gives POMP_UNKNOWN, but text that create maps to POMP_UNKNOWN throws.
     */
    public PeigObjectParameter getObjectMethodParameter(PeigObjectParameter paramType) {
        if(isActionParameter(paramType)) {
            String method = getStringActionParameter(paramType);
            PeigObjectParameter index;
            index = PeigObjectParameter.create(method);

            if(index == PeigObjectParameter.POMP_UNKNOWN) {
                throw new UnsupportedOperationException ("PEIG Core - unsupported feature ");
            }
            return index;
        } else {
            return PeigObjectParameter.POMP_UNKNOWN;
        }
    }
    
    /**
     * Absent gives AUTH_VECTOR_ITEM_UNKNOWN, while present text that AuthVectorType.create maps to
     * that constant throws UnsupportedOperationException.
     */
    public AuthVectorType getAuthVectorItem () {
    	if(isActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM)) {
    		String method = getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM);
            AuthVectorType index = null;

            index = AuthVectorType.create(method);
            if(index == AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN) {
                throw new UnsupportedOperationException ("PEIG Core - unsupported feature ");
            }
            return index;
    	}
    	return AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN;
    }
    
    /**
     * Package-private. Stores the checker's value as the char primary and the result's value as
     * the char secondary under PO_PAR_LOCAL_CHECK_RESULT. It goes through the two-char-array
     * adder, which applies Arrays.clone once more.
     */
    void addLocalCheckResult(PeigCoreLocalCheckResult result) {
    	addActionParameter(PeigObjectParameter.PO_PAR_LOCAL_CHECK_RESULT, Arrays.clone(result.getChecker().getValue().toCharArray()), Arrays.clone(result.getResult().getValue().toCharArray()));
    }

	@Override
	public String toString() {
		// Relies on the list's toString, which prints each parameter in order using that
		// parameter's own toString.
		StringBuilder builder = new StringBuilder();
		builder.append("PCAR [parameters=");
		builder.append(parameters);
		builder.append("]");
		return builder.toString();
	}
}
