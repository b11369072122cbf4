package com.vivo.hybrid.game.cardsdk;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int game_card_sdk_app_name = 2131821439;

        private string() {
        }
    }
}
