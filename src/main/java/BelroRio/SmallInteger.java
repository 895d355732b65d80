package BelroRio;

/** An INTEGER small enough for an int. */
class SmallInteger {
    int value;

    SmallInteger(int value) {
        this.value = value;
    }
}
