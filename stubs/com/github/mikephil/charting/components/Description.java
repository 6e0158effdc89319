// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), pie chart only, written for this project:
// the chart's description text switch (this stand-in draws no description).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
