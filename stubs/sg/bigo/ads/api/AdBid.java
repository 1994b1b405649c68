// Stand-in for the Bigo ads SDK: the bid that came with an ad.
package sg.bigo.ads.api;

public class AdBid {
    private final double price;

    public AdBid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
}
