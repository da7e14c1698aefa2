// Stand-in for the com.work fork of material-calendarview (not served): what decorators set on a day view: spans on its number,
// a background, and the drawable shown while it is selected (all in the material-calendarview stand-in's facade).
package com.work.materialcalendarview;

public class DayViewFacade extends com.prolificinteractive.materialcalendarview.DayViewFacade {
}
