package com.tellalia.rainbowclockwidget;

// The 4x4 clock widget.
public class SWAppWidgetProvider4x4 extends SWAppWidgetProvider {
}
