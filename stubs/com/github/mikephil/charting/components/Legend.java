// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), pie chart only, written for this project:
// the chart's legend switch (this stand-in draws no legend; the app shows its own).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
