/*
 * Comparator whose ordering rule is picked by a mode code, with the delegate's type tied to that
 * mode. Modes 0 to 2 wrap a BaseComparator over BrowserNavData.Website items, and mode 3 orders
 * Rational values against a target Rational held in the delegate. Every other mode orders
 * MaterialButton views within the MaterialButtonToggleGroup held in the delegate. A delegate or
 * item of the wrong type for its mode throws ClassCastException.
 */
package app.browser;

import android.util.Rational;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.telrilix.securebrowser.model.ipa.BrowserNavData;

import app.graphics.BaseComparator;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
   public final int mode;
   public final Object delegate;

   public SortComparator(Object delegate, int mode) {
      this.mode = mode;
      this.delegate = delegate;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(this.mode) {
      case 0: {
         // Ties are broken by putting top sites first
         int result = ((BaseComparator)this.delegate).compare(first, second);
         int ordered = result;
         if (result == 0) {
            // Arguments are swapped so true sorts before false: with first top and second not,
            // compareValues(false, true) is negative and first comes ahead.
            ordered = ComparisonsKt.compareValues(((BrowserNavData.Website)second).isTop(), ((BrowserNavData.Website)first).isTop());
         }

         return ordered;
      }
      // Same rule as mode 0, written as a single expression.
      case 1: {
         int result = ((BaseComparator)this.delegate).compare(first, second);
         return result == 0 ? ComparisonsKt.compareValues(((BrowserNavData.Website)second).isTop(), ((BrowserNavData.Website)first).isTop()) : result;
      }
      // Same rule again for mode 2.
      case 2: {
         int result = ((BaseComparator)this.delegate).compare(first, second);
         return result == 0 ? ComparisonsKt.compareValues(((BrowserNavData.Website)second).isTop(), ((BrowserNavData.Website)first).isTop()) : result;
      }
      case 3: {
         // Ratios closest to the target ratio come first
         Rational firstRatio = (Rational)first;
         Rational secondRatio = (Rational)second;
         Rational target = (Rational)this.delegate;
         // Each score is the smaller of value and target divided by the larger, so for positive
         // ratios it lies in (0, 1] and equals 1 on an exact match. With target 16/9 ≈ 1.778, 4/3
         // scores 1.333/1.778 = 0.75 and 2/1 scores 1.778/2 ≈ 0.889, so 2:1 sorts before 4:3.
         float firstValue = firstRatio.floatValue();
         float targetValue = target.floatValue();
         float firstScore;
         if (firstValue <= targetValue) {
            firstScore = firstValue / targetValue;
         } else {
            firstScore = targetValue / firstValue;
         }

         float secondValue = secondRatio.floatValue();
         float secondTarget = target.floatValue();
         float secondScore;
         if (secondValue <= secondTarget) {
            secondScore = secondValue / secondTarget;
         } else {
            secondScore = secondTarget / secondValue;
         }

         // Arguments are swapped so the higher score sorts first.
         return Float.compare(secondScore, firstScore);
      }
      default: {
         // Checked state first, then pressed state, then position in the group
         MaterialButton firstButton = (MaterialButton)first;
         MaterialButton secondButton = (MaterialButton)second;
         // Boolean ordering puts false before true, so unchecked buttons come first, then
         // unpressed ones.
         int order = Boolean.valueOf(firstButton.isChecked()).compareTo(Boolean.valueOf(secondButton.isChecked()));
         int result;
         if (order == 0) {
            // Only reached when both buttons share the same checked state.
            order = Boolean.valueOf(firstButton.isPressed()).compareTo(Boolean.valueOf(secondButton.isPressed()));
            result = order;
            if (order == 0) {
               ViewGroup group = (MaterialButtonToggleGroup)this.delegate;
               // Last tie-break is each button's index in the group, so otherwise equal buttons
               // keep the group's child order; a button not in the group has index -1 and sorts
               // first.
               order = Integer.valueOf(group.indexOfChild(firstButton)).compareTo(Integer.valueOf(group.indexOfChild(secondButton)));
               result = order;
            }
         } else {
            result = order;
         }

         return result;
      }
      }
   }
}
