/*
 * Small value object that names a main-tab index and an event type, usually built through
 * newInstance. tabIndex starts at -1 and eventType starts at EVENT_RESET until they are set.
 */
package com.lannovik.guamu.droid.eventbus;

public class EventMainTab {
    public final static int EVENT_RESET = 1;
    public final static int EVENT_FINISH = 2;
    
    private int tabIndex = -1;
    private int eventType = EVENT_RESET;
    
    public EventMainTab() {
        super();
    }
    
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
    
    public int getTabIndex() {
        return tabIndex;
    }
    
    public void setEventType(int eventType) {
        // Any value other than EVENT_RESET or EVENT_FINISH is ignored, and the old type is kept:
        // newInstance(7, 2) gives type EVENT_RESET with tab 2.
        if (eventType == EVENT_RESET || eventType == EVENT_FINISH) {
            this.eventType = eventType;
        }
    }
    
    public int getEventType() {
        return eventType;
    }
    
    public static EventMainTab newInstance(int eventType, int tabIndex) {
        EventMainTab evt = new EventMainTab();
        evt.setEventType(eventType);
        evt.setTabIndex(tabIndex);
        return evt;
    }
}
