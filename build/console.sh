#!/usr/bin/env bash
# The game console: plays the game's part of the bridge against the real application under
# Robolectric. One message a line on standard input (a line starting with "sync " is a sync call);
# what reaches the game is printed, one message a line. See the README.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr -Djava.library.path=target/native --add-opens=java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/test.classpath)" standin.console.GameConsole
