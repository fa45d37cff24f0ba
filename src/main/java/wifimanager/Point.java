/*
 * Holds a named geographic position plus float x and y fields. Values are stored only when
 * latitude is within ±90 and longitude within ±180; otherwise coordinates stay 0.0 and description
 * null.
 */
package wifimanager;

public class Point {
	 public double longitude = 0.d;
     public double latitude = 0.d;
     public float x = 0.f;
     public float y = 0.f;
     public String description;

     public Point(final double latitude, final double longitude, final String description) {
             if ( latitude > 90. || latitude < -90. || longitude > 180. || longitude < -180.) {
                     return;
             }

             this.latitude = latitude;
             this.longitude = longitude;
             this.description = description;
     }


}
