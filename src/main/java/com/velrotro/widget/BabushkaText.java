package com.velrotro.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView whose text is a row of pieces, each with its own size and colour: reset(), addPiece()
 * for each piece, then display().
 */
public class BabushkaText extends TextView {

    private final List<Piece> pieces = new ArrayList<>();

    public BabushkaText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPiece(Piece piece) {
        pieces.add(piece);
    }

    public void reset() {
        pieces.clear();
    }

    /**
     * Shows the pieces in the order they were added. A piece without its own size or colour keeps
     * the view's.
     */
    public void display() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Piece piece : pieces) {
            int start = builder.length();
            builder.append(piece.text);
            int end = builder.length();
            if (piece.textSize > 0) {
                builder.setSpan(new AbsoluteSizeSpan(piece.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (piece.hasColor) {
                builder.setSpan(new ForegroundColorSpan(piece.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }

    public static class Piece {
        private final String text;
        private final int textSize;
        private final int textColor;
        private final boolean hasColor;

        private Piece(Builder builder) {
            text = builder.text == null ? "" : builder.text;
            textSize = builder.textSize;
            textColor = builder.textColor;
            hasColor = builder.hasColor;
        }

        public static class Builder {
            private final String text;
            private int textSize;
            private int textColor;
            private boolean hasColor;

            public Builder(String text) {
                this.text = text;
            }

            /**
             * Size in px.
             */
            public Builder textSize(int textSize) {
                this.textSize = textSize;
                return this;
            }

            public Builder textColor(int textColor) {
                this.textColor = textColor;
                this.hasColor = true;
                return this;
            }

            public Piece build() {
                return new Piece(this);
            }
        }
    }
}
