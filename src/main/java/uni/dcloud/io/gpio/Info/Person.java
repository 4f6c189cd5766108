/*
 * One parsed XML entry: tag label, attributes as JSON, and text.
 */
package uni.dcloud.io.gpio.Info;

import com.alibaba.fastjson.JSONObject;

public class Person {
    public JSONObject attribute;

    public String content;

    public String label;

}
