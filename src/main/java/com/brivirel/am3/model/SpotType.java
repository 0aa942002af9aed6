/*
 * Names the spot kinds, each with an id and a label. The label feeds Spot keys, and fromId maps an
 * id back to its constant.
 */
package com.brivirel.am3.model;

public enum SpotType {
  AUTO("am3auto","auto"), AD("am3advertising","ad"), CUSTOM("am3custom", "custom");
  private String label;
  private String id;

  SpotType(String id,String label) {
    this.id = id;
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public String getId(){
    return  id;
  }
  /**
   * For example, "am3advertising" gives AD, and an unknown or null id gives null.
   */
  public static SpotType fromId(String id){
    for( SpotType spotType : values()){
      if(spotType.id.equals(id))
        return spotType;
    }
    return null;
  }

}
