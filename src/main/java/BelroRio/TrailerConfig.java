package BelroRio;

/** What a message trailer is built with; the parts read nothing from it. */
class TrailerConfig {
}
