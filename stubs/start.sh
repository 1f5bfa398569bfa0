#!/usr/bin/env bash
# Starts the program: builds, then runs the start console (stubs/host/com/talvetro/host/StartConsole.java) under
# Robolectric with the game-server stand-in. Lines on stdin drive it; see the console's banner.
set -e
cd "$(dirname "$0")/.."
B=target
mvn -q -B -DskipTests test-compile </dev/null
exec java -cp "$B/test-classes:$B/classes:$(cat "$B/classpath.txt"):$B/monitor/classes.jar" \
  -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/server/hosts \
  -Djavax.net.ssl.trustStore="$B/server.jks" -Djavax.net.ssl.trustStorePassword=changeit \
  org.junit.runner.JUnitCore com.talvetro.host.StartConsole
