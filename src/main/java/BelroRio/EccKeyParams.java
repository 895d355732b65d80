package BelroRio;

/** An EC key on one of EccEngine's curves: public point (x, y) and the private scalar. */
public class EccKeyParams {
    public int curveId;
    public byte[] x, y, privateKey;
    public EccCurve curve;
}
