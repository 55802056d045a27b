// Stand-in for Minecraft's Language: the English text of the translation keys found in assets/*/lang/en_us.json.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    public static final Map<String, String> EN_US = new HashMap<>();
}
