/*
 * Builds the equalizer screen from the player's audio effects and turns each control change into
 * an effect call plus a saved copy of the state. On creation it fills a preset spinner, one seek
 * bar per equalizer band, a bass bar and a reverb spinner from the static Settings. All of these
 * controls report through two shared listeners. Each change updates Settings, applies the effect
 * when the player supplies one, and calls save. Settings.isEditing is true from view creation
 * until view destruction.
 */
package com.free.musicz.download.fragment.player.equalizer;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.free.musicz.download.R;
import com.free.musicz.download.fragment.base.BaseBackFragment;
import com.free.musicz.download.utils.AppPref;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits the player's equalizer, bass boost and reverb. Every change is applied at once, kept in
 * Settings and saved under the "equalizer" preference.
 */
public class EqualizerFragment extends BaseBackFragment {
    /**
     * Spinner position k is stored as Settings.reverbPreset and passed unchanged to
     * PresetReverb.setPreset, so the order of these names must match the preset numbers.
     */
    private static final String[] REVERBS = {"None", "Small room", "Medium room", "Large room",
            "Medium hall", "Large hall", "Plate"};
    private Spinner spPreset;
    private final List<SeekBar> bandBars = new ArrayList<>();
    /**
     * Lowest band level reported by the equalizer. Bar progress 0 maps to this level, so a band's
     * level is its progress plus minLevel.
     */
    private short minLevel;
    // True while the bars are moved by code, so their listener ignores the change.
    private boolean syncing;

    public static EqualizerFragment newInstance() {
        EqualizerFragment fragment = new EqualizerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equalizer, container, false);
        Settings.isEditing = true;
        view.findViewById(R.id.ivClose).setOnClickListener(v -> pop());
        initEqualizer(view);
        SeekBar sbBass = view.findViewById(R.id.sbBass);
        sbBass.setProgress(Settings.bassStrength);
        sbBass.setOnSeekBarChangeListener(onSeek);
        Spinner spReverb = view.findViewById(R.id.spReverb);
        spReverb.setAdapter(adapter(Arrays.asList(REVERBS)));
        // A spinner may still report this selection after layout; onReverb ignores it because the
        // position equals Settings.reverbPreset.
        spReverb.setSelection(Settings.reverbPreset, false);
        spReverb.setOnItemSelectedListener(onSelect);
        return view;
    }

    @Override
    public void onDestroyView() {
        Settings.isEditing = false;
        super.onDestroyView();
    }

    private void initEqualizer(View view) {
        List<String> presets = new ArrayList<>();
        presets.add("Custom");
        spPreset = view.findViewById(R.id.spPreset);
        Equalizer eq = musicPlayer.getEqualizer();
        // Without an audio session there is no equalizer: only bass and reverb are shown then.
        if (eq != null) {
            // Equalizer preset 0 is skipped because spinner position 0 is Custom, so spinner
            // position k maps to equalizer preset k for every k of 1 and above.
            for (short k = 1; k < eq.getNumberOfPresets(); k++) {
                presets.add(eq.getPresetName(k));
            }
            short[] range = eq.getBandLevelRange();
            minLevel = range[0];
            short bands = eq.getNumberOfBands();
            // Grows the saved levels to the band count so that the loops below can index every
            // band; the added entries are 0, and a longer array is left as it is.
            if (Settings.seekbarpos.length < bands) {
                Settings.seekbarpos = Arrays.copyOf(Settings.seekbarpos, bands);
            }
            LinearLayout llBands = view.findViewById(R.id.llBands);
            for (short i = 0; i < bands; i++) {
                TextView label = new TextView(_mActivity);
                // getCenterFreq returns milliHertz, so the integer division by 1000 gives whole
                // Hertz.
                label.setText(eq.getCenterFreq(i) / 1000 + " Hz");
                SeekBar bar = new SeekBar(_mActivity);
                // Example: a level range of -1500 to 1500 gives a max of 3000, and progress 1500
                // then means level 0.
                bar.setMax(range[1] - minLevel);
                // i is boxed to a Short, which onSeek casts back to get the band index.
                bar.setTag(i);
                bar.setOnSeekBarChangeListener(onSeek);
                llBands.addView(label);
                llBands.addView(bar);
                bandBars.add(bar);
            }
            applyPreset(eq);
        }
        spPreset.setAdapter(adapter(presets));
        // Clamps a saved position that is beyond this device's preset list. With no equalizer only
        // Custom exists, so position 0 is shown.
        spPreset.setSelection(Math.min(Settings.presetPos, presets.size() - 1), false);
        spPreset.setOnItemSelectedListener(onSelect);
    }

    private ArrayAdapter<String> adapter(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(_mActivity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    // Applies Settings.presetPos (0: the custom levels) and shows the resulting band levels.
    private void applyPreset(Equalizer eq) {
        if (Settings.presetPos != 0) {
            eq.usePreset((short) Settings.presetPos);
        }
        // Stops the setProgress calls below from reaching onBand, which would switch the preset to
        // Custom and save.
        syncing = true;
        for (short i = 0; i < bandBars.size(); i++) {
            if (Settings.presetPos == 0) {
                eq.setBandLevel(i, (short) Settings.seekbarpos[i]);
            }
            // For Custom the stored level is shown; for a preset the level is read back after
            // usePreset has set it.
            int level = Settings.presetPos == 0 ? Settings.seekbarpos[i] : eq.getBandLevel(i);
            bandBars.get(i).setProgress(level - minLevel);
        }
        syncing = false;
    }

    private void onPreset(int position) {
        Equalizer eq = musicPlayer.getEqualizer();
        // Does nothing without an equalizer, and ignores the spinner's report of the position that
        // is already active.
        if (eq == null || position == Settings.presetPos) {
            return;
        }
        Settings.presetPos = position;
        applyPreset(eq);
        eq.setEnabled(true);
        save();
    }

    /**
     * Reads every bar, not only the moved one, so that seekbarpos matches the screen. Example:
     * with minLevel -1500, progress 2000 sets the band to 500.
     */
    private void onBand(short band, int progress) {
        Equalizer eq = musicPlayer.getEqualizer();
        eq.setBandLevel(band, (short) (progress + minLevel));
        eq.setEnabled(true);
        for (int i = 0; i < bandBars.size(); i++) {
            Settings.seekbarpos[i] = bandBars.get(i).getProgress() + minLevel;
        }
        Settings.presetPos = 0;
        // Moving a band switches the spinner to Custom. Its listener then calls onPreset(0), which
        // returns early because presetPos is already 0.
        spPreset.setSelection(0);
        save();
    }

    /**
     * The strength is stored and saved even when the player has no bass boost effect to apply it
     * to.
     */
    private void onBass(int progress) {
        Settings.bassStrength = (short) progress;
        BassBoost bassBoost = musicPlayer.getBassBoost();
        if (bassBoost != null) {
            bassBoost.setStrength(Settings.bassStrength);
            bassBoost.setEnabled(true);
        }
        save();
    }

    private void onReverb(int position) {
        // Same early return as onPreset, for the spinner's initial report.
        if (position == Settings.reverbPreset) {
            return;
        }
        Settings.reverbPreset = (short) position;
        PresetReverb presetReverb = musicPlayer.getPresetReverb();
        if (presetReverb != null) {
            presetReverb.setPreset(Settings.reverbPreset);
            presetReverb.setEnabled(true);
        }
        save();
    }

    /**
     * Writes the same values twice: as an EqualizerModel kept in Settings, and as
     * EqualizerSettings JSON under the preference. Both hold the Settings.seekbarpos array itself
     * rather than a copy of it.
     */
    private void save() {
        EqualizerModel model = new EqualizerModel();
        model.setBassStrength(Settings.bassStrength);
        model.setPresetPos(Settings.presetPos);
        model.setReverbPreset(Settings.reverbPreset);
        model.setSeekbarpos(Settings.seekbarpos);
        Settings.equalizerModel = model;
        EqualizerSettings settings = new EqualizerSettings();
        settings.bassStrength = Settings.bassStrength;
        settings.presetPos = Settings.presetPos;
        settings.reverbPreset = Settings.reverbPreset;
        settings.seekbarpos = Settings.seekbarpos;
        AppPref.getInstance().put("equalizer", new Gson().toJson(settings));
    }

    private final SeekBar.OnSeekBarChangeListener onSeek = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bass bar is told apart by its view id and band bars by their Short tag. Only
            // band changes are suppressed while syncing is true.
            if (seekBar.getId() == R.id.sbBass) {
                onBass(progress);
            } else if (!syncing) {
                onBand((Short) seekBar.getTag(), progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private final AdapterView.OnItemSelectedListener onSelect = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // One listener serves both spinners, which are told apart by view id.
            if (parent.getId() == R.id.spPreset) {
                onPreset(position);
            } else {
                onReverb(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
}
