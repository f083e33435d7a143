package com.tellalia.rainbowclockwidget;

// The 2x2 clock widget.
public class SWAppWidgetProvider2x2 extends SWAppWidgetProvider {
}
