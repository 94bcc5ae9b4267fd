/*
 * Looks up eight ViewStubs in the room's root view once, at construction, so each widget can be
 * inflated later only when needed. The init block fills the lateinit stub fields, and the
 * @JvmField properties after it copy those same references for Java callers. Kotlin runs
 * initializers in declaration order, so init must stay above them, or reading the lateinit fields
 * would throw.
 */
package com.galmeto.live.room

import android.view.View
import android.view.ViewStub
import com.galmeto.live.R

class RoomWigdtLazyInflater(val rootView: View) {
    lateinit var stub_redpackView: ViewStub
    lateinit var stub_fragment_grand_prix_new: ViewStub
    lateinit var stub_view_big_gift: ViewStub
    lateinit var stub_gift: ViewStub
    lateinit var stub_danmu_chuansong: ViewStub
    lateinit var stub_danmu_quanzhan: ViewStub
    lateinit var stub_top_danmu_one: ViewStub
    lateinit var stub_top_danmu_two: ViewStub

    init {
        stub_redpackView = rootView.findViewById(R.id.stub_redpackView)
        stub_fragment_grand_prix_new = rootView.findViewById(R.id.stub_fragment_grand_prix_new)
        stub_view_big_gift = rootView.findViewById(R.id.stub_view_big_gift)
        stub_gift = rootView.findViewById(R.id.stub_gift)
        stub_danmu_chuansong = rootView.findViewById(R.id.stub_danmu_chuansong)
        stub_danmu_quanzhan = rootView.findViewById(R.id.stub_danmu_quanzhan)
        stub_top_danmu_one = rootView.findViewById(R.id.stub_top_danmu_one)
        stub_top_danmu_two = rootView.findViewById(R.id.stub_top_danmu_two)
    }

    /**
     * Holds the stub found at construction; reassigning stub_redpackView later does not update
     * this field.
     */
    @JvmField val redpackView: ViewStub = stub_redpackView
    @JvmField val grandPrixNew: ViewStub = stub_fragment_grand_prix_new
    @JvmField val bigGift: ViewStub = stub_view_big_gift
    @JvmField val gift: ViewStub = stub_gift
    @JvmField val danmuChuansong: ViewStub = stub_danmu_chuansong
    @JvmField val danmuQuanzhan: ViewStub = stub_danmu_quanzhan
    @JvmField val topDanmuOne: ViewStub = stub_top_danmu_one
    @JvmField val topDanmuTwo: ViewStub = stub_top_danmu_two

}
