/*
 * Lists feature flags, each paired with its string key.
 */
package app.core

enum class FeatureFlag(val key: String) {
  MULTIPLE_USER("multipleUser"),
  DISTRO_CHANNEL("channel"),
  TEST_IP_COUNTRY("test_ip_country"),
  TV("tv");
}
