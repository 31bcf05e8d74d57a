#!/usr/bin/env bash
# The Ender debug console in the running program, opened as a host opens it; a TCP client on
# 127.0.0.1:9898 drives it (README, "Ender"). It runs until standard input ends (Ctrl-D), printing
# the connection status the console shows, then the rows of its Record screen.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr -Djava.library.path=target/native \
    -cp "target/test-classes:target/classes:$(cat target/test.classpath)" standin.console.EnderConsole
