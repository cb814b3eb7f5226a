/*
 * Plain holder pairing a name with a description; the fields are public, so the setters are not
 * the only way to change them.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses;

public class ItemInfo {
  public String name;
  public String description;

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}
