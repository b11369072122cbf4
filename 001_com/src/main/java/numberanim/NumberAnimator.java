package numberanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.effects.StyleConfig;
import geometry.TextBounds;

/**
 * Animates a text view from one text to another. The numbers in the text (runs of digits) move
 * from their old to their new values as the strategy says; the rest of the text is the new text.
 * When the two texts do not have the same numbers, the text switches half way through.
 */
public class NumberAnimator {
    private static final long DURATION_MS = 600L;

    private final WeakReference<TextView> viewRef;
    private final String from;
    private final String to;
    private final Strategy strategy;
    private final StyleConfig style;

    public NumberAnimator(TextView view, String from, String to, Strategy strategy, StyleConfig style) {
        this.viewRef = new WeakReference<>(view);
        this.from = from == null ? "" : from;
        this.to = to == null ? "" : to;
        this.strategy = strategy;
        this.style = style;
    }

    public StyleConfig getStyle() {
        return style;
    }

    public void start() {
        TextView view = viewRef.get();
        if (view == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                TextView target = viewRef.get();
                if (target != null) {
                    target.setText(strategy.textAt(from, to, (float) animation.getAnimatedValue()));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                TextView target = viewRef.get();
                if (target != null) {
                    target.setText(to);
                }
            }
        });
        animator.start();
    }

    /** Text shown at {@code fraction} (0 to 1) of the way from {@code from} to {@code to}. */
    public interface Strategy {
        String textAt(String from, String to, float fraction);
    }

    /** Counts every number (or only the {@code index}-th number, from 0) from its old value to its new one. */
    public static class CountStrategy implements Strategy {
        private final int index;

        public CountStrategy() {
            this(-1);
        }

        public CountStrategy(int index) {
            this.index = index;
        }

        boolean counts(int run) {
            return index < 0 || index == run;
        }

        @Override
        public String textAt(String from, String to, float fraction) {
            return compose(from, to, fraction, this, null);
        }
    }

    /** Each digit rolls on its own from its old to its new value, as on a clock face. */
    public static class ClockStrategy implements Strategy {
        @Override
        public String textAt(String from, String to, float fraction) {
            if (from.length() != to.length()) {
                return fraction < 0.5f ? from : to;
            }
            StringBuilder sb = new StringBuilder(to.length());
            for (int i = 0; i < to.length(); i++) {
                char a = from.charAt(i);
                char b = to.charAt(i);
                if (Character.isDigit(a) && Character.isDigit(b)) {
                    sb.append((char) ('0' + Math.round((a - '0') + ((b - '0') - (a - '0')) * fraction)));
                } else {
                    sb.append(b);
                }
            }
            return sb.toString();
        }
    }

    /** No counting: the text switches half way through. */
    public static class FallbackStrategy implements Strategy {
        @Override
        public String textAt(String from, String to, float fraction) {
            return fraction < 0.5f ? from : to;
        }
    }

    /** Counts the numbers named by the count strategies of the given bounds; the others switch at the end. */
    public static class MotionStrategy implements Strategy {
        private final List<TextBounds> bounds;

        public MotionStrategy(List<TextBounds> bounds) {
            this.bounds = bounds;
        }

        @Override
        public String textAt(String from, String to, float fraction) {
            return compose(from, to, fraction, null, bounds);
        }
    }

    private static boolean counted(int run, CountStrategy count, List<TextBounds> bounds) {
        if (count != null) {
            return count.counts(run);
        }
        for (TextBounds b : bounds) {
            if (b.strategy instanceof CountStrategy && ((CountStrategy) b.strategy).counts(run)) {
                return true;
            }
        }
        return false;
    }

    private static String compose(String from, String to, float fraction, CountStrategy count, List<TextBounds> bounds) {
        List<String> fromNumbers = numbers(from);
        List<int[]> toRuns = runs(to);
        if (fromNumbers.size() != toRuns.size() || toRuns.isEmpty()) {
            return fraction < 0.5f ? from : to;
        }
        StringBuilder sb = new StringBuilder();
        int last = 0;
        for (int i = 0; i < toRuns.size(); i++) {
            int[] run = toRuns.get(i);
            sb.append(to, last, run[0]);
            String target = to.substring(run[0], run[1]);
            String source = fromNumbers.get(i);
            if (counted(i, count, bounds) && target.length() <= 18 && source.length() <= 18) {
                long a = Long.parseLong(source);
                long b = Long.parseLong(target);
                sb.append(Math.round(a + (b - a) * (double) fraction));
            } else {
                sb.append(fraction < 1f ? source : target);
            }
            last = run[1];
        }
        sb.append(to, last, to.length());
        return sb.toString();
    }

    private static List<int[]> runs(String text) {
        List<int[]> runs = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            if (Character.isDigit(text.charAt(i)) && text.charAt(i) < 128) {
                int start = i;
                while (i < text.length() && Character.isDigit(text.charAt(i)) && text.charAt(i) < 128) {
                    i++;
                }
                runs.add(new int[]{start, i});
            } else {
                i++;
            }
        }
        return runs;
    }

    private static List<String> numbers(String text) {
        List<String> numbers = new ArrayList<>();
        for (int[] run : runs(text)) {
            numbers.add(text.substring(run[0], run[1]));
        }
        return numbers;
    }
}
