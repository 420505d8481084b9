/*
 * Links one local index to an external-object profile slot and a method inside an id record;
 * PeigCoreLocalServer.addMapIndex builds these for its static lookup list.
 */
package com.dralenia.peig_core;

import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.tools.Arrays;

public class PeigCoreLocalControlRecord {
   private PeigCoreIdRecord idRecord;
   private int exObjectIndex;
   private PeigObjectMethod exObjectMethod;
   private char[] localIndex;
   
   public PeigCoreLocalControlRecord(){
      idRecord=new PeigCoreIdRecord();
      // -1 and POM_UNKNOWN mark a record that the package-private setters have not yet filled in.
      exObjectIndex=-1;
      exObjectMethod=PeigObjectMethod.POM_UNKNOWN;
      // No Entry
      localIndex=null;
   }   
   
   void setIdRecord(PeigCoreIdRecord idRecord){
       this.idRecord=idRecord;
   }
   
   PeigCoreIdRecord  getIdRecord(){
       return idRecord;
   }
   
   
   void  setExObjectIndex(int exoIndex){
       exObjectIndex=exoIndex;
   }
   
   int getExObjectIndex(){
       return exObjectIndex;
   }
   
   
   void setExObjectMethod(PeigObjectMethod exOMI){
       exObjectMethod=exOMI;
   }
   
   PeigObjectMethod getExObjectMethod(){
       return exObjectMethod;
   }
   
   void setLocalIndex(char[] localIn){
       localIndex=Arrays.clone(localIn);
   }
   
   char[] getLocalIndex(){
      return localIndex;
   }
   
   /**
    * Uses exObjectIndex as stored, so before setExObjectIndex runs, the -1 default goes straight
    * to getExtObjectProfile.
    */
   EOPTypeName getExObjectTypeIndex(){
    return idRecord.getExtObjectProfile(exObjectIndex).getExtObjectType();
   }   

}
