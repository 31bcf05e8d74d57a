package com.bytedance.melbevia.module.gpm;

import android.text.TextUtils;

import com.bytedance.melbevia.module.gpm.api.IGPMMonitorService;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Grades a device's graphics by its GPU model (the renderer string the game reads from its
 * graphics API): 3 high, 2 medium, 1 low; -1 when the model is empty or of no known family.
 * Adreno is graded by its number (from 640 high, from 530 medium, below low), Mali by generation
 * (G76 to G78 and G7xx high, other G-series medium, T and 400 series low), PowerVR low, Samsung
 * Xclipse high.
 */
public class GPMMonitorService implements IGPMMonitorService {
    static final int LEVEL_UNKNOWN = -1;
    static final int LEVEL_LOW = 1;
    static final int LEVEL_MEDIUM = 2;
    static final int LEVEL_HIGH = 3;

    private static final Pattern ADRENO = Pattern.compile("adreno\\D*(\\d{3})");
    private static final Pattern MALI_G = Pattern.compile("mali-g(\\d{2,3})");

    @Override
    public int requestGraphicLevel(String gpuModel) {
        if (TextUtils.isEmpty(gpuModel)) {
            return LEVEL_UNKNOWN;
        }
        String model = gpuModel.toLowerCase(Locale.ROOT);
        Matcher adreno = ADRENO.matcher(model);
        if (adreno.find()) {
            int number = Integer.parseInt(adreno.group(1));
            if (number >= 640) {
                return LEVEL_HIGH;
            }
            return number >= 530 ? LEVEL_MEDIUM : LEVEL_LOW;
        }
        Matcher mali = MALI_G.matcher(model);
        if (mali.find()) {
            String generation = mali.group(1);
            boolean high = generation.length() == 3 ? generation.startsWith("7") : Integer.parseInt(generation) >= 76;
            return high ? LEVEL_HIGH : LEVEL_MEDIUM;
        }
        if (model.contains("mali") || model.contains("powervr")) {
            return LEVEL_LOW;
        }
        if (model.contains("xclipse")) {
            return LEVEL_HIGH;
        }
        return LEVEL_UNKNOWN;
    }
}
