/*
 * Walks from the task tab's shelf to a normal book's detail and then its catalogue, after
 * installing book 101's package. It checks the unit and section texts and the playing of a
 * section's audio. The media player's info provider is replaced so that every data source is
 * accepted with a 250 ms duration and recorded. That record lets the test prove the played file
 * lies in the book's unpacked audio directory. A second tap on the same section's button leaves
 * the catalogue no longer playing.
 */
package com.velrotro.oetteacher.activity.task;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.util.FileUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.*;

/** A normal book's catalogue: units, sections, and a section's audio from the unpacked book. */
@RunWith(RobolectricTestRunner.class)
public class BookCatalogueActivityTest {

    @BeforeClass
    public static void startServer() {
        StandIns.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stopServer();
    }

    @Before
    public void setUp() {
        StandIns.setUp(true);
    }

    @Test
    public void unitsAndSectionsShowAndASectionsAudioPlaysFromTheBook() throws Exception {
        // The package must be in place before the shelf opens, so that the book's catalogue and
        // audio files exist.
        Books.install(101);
        // the player knows every file it is given; the files asked for are kept
        final List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // MediaInfo(250, 0) gives each source a 250 ms duration and no preparation delay, so
            // playback can start within the short run below.
            return new ShadowMediaPlayer.MediaInfo(250, 0);
        });
        BookRackActivity rack = Books.shelf(Books.taskTab(), R.id.text2);
        RecyclerView books = rack.findViewById(R.id.recycleView);
        // The first book on the shelf is tapped, which is book 101, opening its detail and then
        // its catalogue.
        Books.tap(books.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_book_cover));
        BookDetailActivity detail = Device.waitFor(BookDetailActivity.class, 5000);
        Books.tap(detail.findViewById(R.id.layout_book_catalogue));
        BookCatalogueActivity catalogue = Device.waitFor(BookCatalogueActivity.class, 5000);
        Device.runFor(200);
        View screen = catalogue.getWindow().getDecorView();
        // The header counts 2 units and 4 sections, and both unit titles are listed.
        assertTrue(Device.visibleTexts(screen).containsAll(Arrays.asList("八年级英语上册", "共2单元，4篇段",
                "Unit 1 Where did you go on vacation?", "Unit 2 How often do you exercise?")));

        ExpandableListView list = catalogue.findViewById(R.id.expandListView);
        // Clicking the first group's header expands Unit 1, bringing its two sections into view.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Device.runFor(200);
        assertTrue(Device.visibleTexts(screen).containsAll(Arrays.asList("Section A 1a", "Section A 2d")));
        View section = null;
        // Only section rows have tv_section_name, so group headers give null and are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_section_name);
            if (name != null && "Section A 2d".equals(name.getText().toString())) {
                section = list.getChildAt(i);
            }
        }
        Books.tap(section.findViewById(R.id.img_play_media));
        Device.runFor(100);
        assertTrue(catalogue.isPlaying());
        // Exactly one source was asked for, so that one file is the section's audio.
        assertEquals(1, played.size());
        // one of the audio files unpacked with the book
        boolean fromBook = false;
        // Each unpacked audio file is turned into a DataSource from its file Uri. Any match with
        // the played source sets fromBook.
        for (File audio : new File(FileUtil.getDownLoadDBDir(101), "audio").listFiles()) {
            fromBook |= played.get(0).equals(DataSource.toDataSource(catalogue, Uri.fromFile(audio)));
        }
        assertTrue(fromBook);

        // the same section again pauses it
        Books.tap(section.findViewById(R.id.img_play_media));
        assertFalse(catalogue.isPlaying());
    }
}
