package com.tellalia.rainbowclockwidget;

// The 5x4 clock widget.
public class SWAppWidgetProvider5x4 extends SWAppWidgetProvider {
}
