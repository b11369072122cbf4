package vcard;

/** Handler the host hands to the video module (through VExport) for the mobile-data (v-card) prompts. */
public interface VCardHandler {
}
