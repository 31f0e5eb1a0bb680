/*
 * Helpers for the payment card views: a brightness test on a packed color, a length check on a
 * CVC, and splitting a card number into display groups, where the brand "American Express" uses 4,
 * 6 and remainder groups and other brands use groups of four.
 */
package com.draleren.expressnews.local.payment.view;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class CardUtils {

    static boolean isDarkColor(@ColorInt int color){
        double red = Color.red(color);
        double green = Color.green(color);
        double blue = Color.blue(color);
        // Weighted brightness is scaled to 0..1, and values of 0.5 or less count as dark; for
        // example pure red (255, 0, 0) gives 0.299 and returns true.
        double lightness = (0.299 * red + 0.587 * green + 0.114 * blue) / 255;
        if(lightness > 0.5){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Validate CVC code
     */
    static boolean isValidCvc(@NonNull String cardBrand, @Nullable String cvc){
        if (cvc == null){
            return false;
        }
        // Only the trimmed length is compared, and the brand must match this exact string to
        // require 4 characters.
        if("American Express".equals(cardBrand)){
            return cvc.trim().length() == 4;
        }
        return cvc.trim().length() == 3;
    }

    @NonNull
    static String[] splitCardNumber(@NonNull String cardNumber, @NonNull String brand){
        // Characters beyond the sixteenth are dropped before grouping.
        if(cardNumber.length() > 16){
            cardNumber = cardNumber.substring(0, 16);
        }
        if(brand.equals("American Express")){
            String[] array = new String[3];
            int index = 0;
            if(cardNumber.length() > 4){
                array[0] = cardNumber.substring(0, 4);
                index = 4;
            }
            if(cardNumber.length() > 10){
                array[1] = cardNumber.substring(4, 10);
                index = 10;
            }
            // The remainder goes into the first empty slot, so "123456789012345" becomes "1234",
            // "567890" and "12345"; four or fewer characters land wholly in slot 0, and the later
            // slots stay null.
            for(int i = 0; i < 3; i++){
                if(array[i] == null){
                    array[i] = cardNumber.substring(index);
                    break;
                }
            }
            return array;
        }else{
            String[] array = new String[4];
            int start = 0;
            int index = 0;
            // Groups of four are cut until the rest fits one slot, so "1234567890" yields "1234",
            // "5678" and "90" with slot 3 left null, and an empty number yields one empty string.
            while (4 * (index + 1) < cardNumber.length()){
                int end = 4 * (index + 1);
                array[index] = cardNumber.substring(start, end);
                start = end;
                index += 1;
            }
            array[index] = cardNumber.substring(start);
            return array;
        }
    }

}
