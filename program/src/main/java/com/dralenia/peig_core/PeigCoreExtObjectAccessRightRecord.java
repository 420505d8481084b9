package com.dralenia.peig_core;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MapingUtils;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.tools.Arrays;

import java.io.Serializable;

/**
 * This class represents a single record of PeigCoreExtObjectAccessRight class.
 * There is no any business logic implemented within this class - it is used as
 * a service for macking a complex structural code easier to read.
 */
public class PeigCoreExtObjectAccessRightRecord implements Serializable, Mapable {

    /**
     * Changing this breaks Java deserialization of instances serialized with the current value.
     */
    public static final long serialVersionUID = 4603384152749567643L; 

    /**
     * This field is defining which operation should be enabled on remote
     * PEIG_OBJECT
     * <p> Default value = PeigObjectMethod.POM_UNKNOWN
     */
    private PeigObjectMethod enabledMethod = PeigObjectMethod.POM_UNKNOWN;

    /**
     * This field defines which remote PEIG_OBJECT shall be effected if given
     * remote PEIG_OBJECT responds on method call
     *
     * <p> Default value = null
     */
    private char[] enabledSpid = null;

    /**
     * This field defines which PEIG_OBJECT method is being applied on local
     * PEIG_OBJECT when given remote PEIG_OBJECT responds through it's callback
     * object
     * <p> Default value = PeigObjectMethod.POM_UNKNOWN
     */
    private PeigObjectMethod localInputObjectMethod = PeigObjectMethod.POM_UNKNOWN;

    /**
     * This field defines index (array index) where given two way communication
     * is rooted within local PEIG_OBJECT
     * <p> Default value = null
     */
    private char[] localIndex = null;


    
    /**
     * Writes only the string keys, so a record written here reads back through the string branch
     * of unmap. Both method fields must be non-null here, since getValue is called on each.
     */
    @Override
    public void map(MappedObject mo) {
        // The "...String" keys differ from the older integer keys "enabledMethod" and
        // "localInputObjectMethod", so both formats can coexist in stored data.
        mo.add("enabledMethodString", this.enabledMethod.getValue());
        mo.add("enabledSpid", MapingUtils.asString(this.enabledSpid));
        mo.add("localInputObjectMethodString", this.localInputObjectMethod.getValue());
        mo.add("localIndex", MapingUtils.asString(this.localIndex));       
    }

    @Override
    public void unmap(MappedObject mo) {
        
        // An absent key keeps the current field value as the default.
        this.enabledSpid = MapingUtils.asCharArray(mo.getString("enabledSpid", MapingUtils.asString(this.enabledSpid)));
        
        this.localIndex = MapingUtils.asCharArray(mo.getString("localIndex", MapingUtils.asString(this.localIndex)));
                
        // Backward compatibility: fall back to the old integer key
        String methodTmp = null;
        // Any RuntimeException from this lookup counts as the key being absent, so the older
        // integer key is tried next.
        try {
            methodTmp = mo.getString("enabledMethodString");
        } catch (RuntimeException ex) {            
            methodTmp = null;
        }    
        if (methodTmp != null) {                    
            this.enabledMethod = PeigObjectMethod.create(methodTmp);
        } else 
        {              
            // Only reached when no string value was found. If the integer key also fails, the
            // whole unmap fails rather than keeping POM_UNKNOWN.
            try {
                int oldType = mo.getInt("enabledMethod");
                this.enabledMethod = PeigObjectMethod.create(oldType);
            } catch (Exception e) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }   
        
        // Backward compatibility: fall back to the old integer key
        String localInputTmp = null;
        // Same order as for enabledMethod: the string key first, then the older integer key.
        try {
            localInputTmp = mo.getString("localInputObjectMethodString");
        } catch (RuntimeException ex) {            
            localInputTmp = null;
        }    
        if (localInputTmp != null) {                    
            this.localInputObjectMethod = PeigObjectMethod.create(localInputTmp);
        } else 
        {              
            try {
                int oldType = mo.getInt("localInputObjectMethod");
                this.localInputObjectMethod = PeigObjectMethod.create(oldType);
            } catch (Exception e) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }        
    }      
    
    /**
     * Definition of setter and getter for enabledMethod
     */
    public void setEnabledMethod(PeigObjectMethod enabledMethod) {
        this.enabledMethod = enabledMethod;
    }

    public PeigObjectMethod getEnabledMethod() {
        return this.enabledMethod;
    }

    /**
     * Definition of setter and getter for enabledSpid
     */
    public void setEnabledSpid(char[] enabledSpid) {
        this.enabledSpid = Arrays.clone(enabledSpid);
    }

    public char[] getEnabledSpid() {
        return this.enabledSpid;
    }

    /**
     * Definition of setter and getter for localInputObjectMethod
     */
    public void setLocalInputObjectMethod(PeigObjectMethod localInputObjectMethod) {
        this.localInputObjectMethod = localInputObjectMethod;
    }

    public PeigObjectMethod getLocalInputObjectMethod() {
        return this.localInputObjectMethod;
    }

    /**
     * Definition of setter and getter for localIndex
     */
    public void setLocalIndex(char[] localIndex) {
        this.localIndex = Arrays.clone(localIndex);
    }

    public char[] getLocalIndex() {
        return this.localIndex;
    }
    
}
