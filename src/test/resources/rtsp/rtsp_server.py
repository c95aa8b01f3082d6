#!/usr/bin/python3
"""RTSP test server (gst-rtsp-server) for the RTSP tests.

Usage: /usr/bin/python3 rtsp_server.py MEDIA.mp4
Serves MEDIA.mp4 (MPEG-4 video + AAC) on 127.0.0.1, on a free port, as
  /av    MP4V-ES video + mpeg4-generic (RFC 3640) AAC
  /latm  MP4V-ES video + MP4A-LATM AAC
over UDP, TCP interleaved and the RTSP-over-HTTP tunnel (all on the one port).
Prints "READY <port>" when listening; stops when its standard input closes.
Needs Debian's gir1.2-gst-rtsp-server-1.0, gstreamer1.0-plugins-good and python3-gi.
"""
import sys

import gi
gi.require_version('Gst', '1.0')
gi.require_version('GstRtspServer', '1.0')
from gi.repository import GLib, Gst, GstRtspServer

Gst.init(None)  # before the RTSPMedia subclass is made

AUDIO_PAY = {'av': 'rtpmp4gpay', 'latm': 'rtpmp4apay'}


class OnDemandMedia(GstRtspServer.RTSPMedia):
    """gst-rtsp-server marks every session a=type:broadcast, which players take for a live
    session that cannot pause; these files are on demand, so the attribute is dropped."""

    def do_setup_sdp(self, sdp, info):
        ok = GstRtspServer.RTSPMedia.do_setup_sdp(self, sdp, info)
        for i in range(sdp.attributes_len()):
            if sdp.get_attribute(i).key == 'type':
                sdp.remove_attribute(i)
                break
        return ok


def main():
    media = sys.argv[1]
    server = GstRtspServer.RTSPServer()
    server.set_address('127.0.0.1')
    server.set_service('0')
    mounts = server.get_mount_points()
    for path, audio in AUDIO_PAY.items():
        factory = GstRtspServer.RTSPMediaFactory()
        factory.set_launch(
            '( filesrc location="%s" ! qtdemux name=d '
            'd.video_0 ! queue ! rtpmp4vpay name=pay0 pt=96 '
            'd.audio_0 ! queue ! %s name=pay1 pt=97 )' % (media, audio))
        factory.set_media_gtype(OnDemandMedia.__gtype__)
        mounts.add_factory('/' + path, factory)
    server.attach(None)
    print('READY %d' % server.get_bound_port(), flush=True)

    loop = GLib.MainLoop()
    GLib.io_add_watch(sys.stdin.fileno(), GLib.IO_IN | GLib.IO_HUP,
                      lambda fd, cond: (loop.quit(), False)[1])
    loop.run()


if __name__ == '__main__':
    main()
