/*
 * Models an ad spot with a type, a name, rules, promos and an enabled flag, and derives string
 * keys from the type and name. Only the enabled flag, key, name and type cross a parcel, so rules
 * and promos come back null in a parcelled copy.
 */
package com.brivirel.am3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Spot implements Parcelable {
  public static final Creator<Spot> CREATOR = new SpotCreator();

  private String key;
  private String name;
  private SpotType type;
  private SpotRules rules;
  private List<Promo> promos;
  private boolean enabled;

  public Spot() {
  }

  /**
   * Joins the type label and the name with a colon, so AD and "top" give "ad:top". A null name
   * gives just "ad".
   */
  public static String formatKey(SpotType type, String name) {
    return name != null ? (type.getLabel() + ":" + name) : type.getLabel();
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * AUTO ignores the name and gives "auto". Other types join label and name with no separator, so
   * AD and "top" give "adtop".
   */
  public static String buildKey(SpotType type, String name) {
    if (type == SpotType.AUTO) {
      return type.getLabel();
    } else {
      return type.getLabel() + name;
    }
  }

  public List<Promo> getPromos() {
    return promos;
  }

  public SpotRules getRules() {
    return rules;
  }

  /**
   * The key is computed once and cached, so later setType or setName calls do not change it. A key
   * read from a parcel is kept as it is.
   */
  public String getKey() {
    if (key == null) {
      key = buildKey(getType(), getName());
    }
    return key;
  }

  public String getQualifiedKey() {
    return formatKey(type, name);
  }

  public String getName() {
    return name;
  }

  public SpotType getType() {
    return type;
  }

  public boolean isEnabled() {
    return enabled;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    dest.writeString(this.key);
    dest.writeString(this.name);
    // The type is written as its ordinal, with -1 for null, so reordering the SpotType constants
    // changes what parcelled values mean.
    dest.writeInt(type == null ? -1 : type.ordinal());
  }

  protected Spot(Parcel in) {
    this.enabled = in.readByte() != 0;
    this.key = in.readString();
    this.name = in.readString();
    int _type = in.readInt();
    this.type = _type == -1 ? null : SpotType.values()[_type];
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(SpotType type) {
    this.type = type;
  }

  public void setRules(SpotRules rules) {
    this.rules = rules;
  }

  public void setPromos(List<Promo> promos) {
    this.promos = promos;
  }
}
