/*
 * Playback contract whose play and down calls report back through the nested IPlayOver with
 * completion, a progress percent or failure.
 */
package com.velrotro.oetteacher.inteface;

public interface IPlay {

    void addScore(boolean sucess);

    void play(String path, IPlayOver iPlayOver);

    void stop();

    void down(IPlayOver iPlayOver);

    interface IPlayOver{
        void over();

        void percent(int percent);

        void fail();
    }

}
