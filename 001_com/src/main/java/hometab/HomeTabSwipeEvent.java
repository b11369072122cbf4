package hometab;

/**
 * Tells the home tab pages whether they may be swiped sideways now.
 */
public class HomeTabSwipeEvent {
    public boolean canSlide;

    public HomeTabSwipeEvent(boolean canSlide) {
        this.canSlide = canSlide;
    }
}
