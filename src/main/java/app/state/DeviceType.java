/*
 * Lists the device types as a system default, four numbered types and a mock value.
 */
package app.state;

public enum DeviceType {

    SYSTEM_DEFAULT,

    TYPE_1,

    TYPE_2,

    TYPE_3,

    TYPE_4,

    MOCK

}
