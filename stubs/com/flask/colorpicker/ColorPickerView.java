// Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask colorpicker, JitPack only, not served): the wheel type enum.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }
}
