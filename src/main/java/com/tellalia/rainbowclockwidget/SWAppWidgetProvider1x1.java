package com.tellalia.rainbowclockwidget;

// The 1x1 clock widget.
public class SWAppWidgetProvider1x1 extends SWAppWidgetProvider {
}
