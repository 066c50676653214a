/*
 * Empty class with only a public no-argument constructor and no state.
 */
package com.android.echelon;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
