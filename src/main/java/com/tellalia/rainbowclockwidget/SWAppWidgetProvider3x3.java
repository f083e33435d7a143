package com.tellalia.rainbowclockwidget;

// The 3x3 clock widget.
public class SWAppWidgetProvider3x3 extends SWAppWidgetProvider {
}
