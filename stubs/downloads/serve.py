#!/usr/bin/env python3
"""Stand-in for the download site http://downloads.example/pimpmyrom/, which can't be had here.

An HTTP proxy that serves the files under this folder by request path, whatever the host asked
for: http://downloads.example/pimpmyrom/rescue/X is ./pimpmyrom/rescue/X. Usage: serve.py [PORT]
(default 8642), on 127.0.0.1. Point the app at it with -Dhttp.proxyHost=127.0.0.1
-Dhttp.proxyPort=PORT, and the phone's wget with http_proxy=http://127.0.0.1:PORT/.
"""
import http.server, os, sys, urllib.parse


class Handler(http.server.SimpleHTTPRequestHandler):
    def translate_path(self, path):
        return super().translate_path(urllib.parse.urlsplit(path).path)


if __name__ == "__main__":
    os.chdir(os.path.dirname(os.path.abspath(__file__)))
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8642
    http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
