package app.hashtags;

public class HashtagLists {
    /** Groups of hashtags, each group one space-separated string. */
    public static final String[] hashtagGroups = new String[] {
            "#love #tweegram #instagood #bestoftheday #instacool #instago #all_shots #follow #webstagram #colorful #style #swag #allshots #amazing #smile #follow4follow #like4like #instalike #tb" +
                    "#picoftheday #food" +
                    "#instadaily",
            "#fun #instagram #food #sile #pretty #followme #nature #lol #dog #hair #onedirection #sunset #swag #throwbackthursday #instagood #beach #statigram #friends #hot #funny #blue #life" +
                    " #art #instahub #photo #cool" +
                    " #pink #bestoftheday #clouds",
            "#amazing #followme #all_shots #textgram #family #instago #igaddict #awesome #girls #instagood" +
                    " #my #bored #baby #music #red #green #water #harrystyles #bestoftheday" +
                    " #black #party #white #yum #flower #2018 #night #instalove #niallhoran" +
                    " #jj_forum",
            "#love #instagood #me #tbt #cute #follow #followme #photooftheday #happy #tagforlikes #beautiful #self #girl #picoftheday #like4like #smile #friends #fun #like #fashion" +
                    " #summer #instadaily #igers #instalike #food",
            "#swag #amazing #tflers #follow4follow #bestoftheday #likeforlike #instamood" +
                    " #style #wcw #family #141 #f4f #nofilter #lol #life #pretty #repost #hair #my" +
                    " #sun #webstagram #iphoneonly #art #tweegram #cool #followback" +
                    " #instafollow #instasize" +
                    " #bored #instacool",
            "#like #instagood #photooftheday #follow #instalike #instamood #igers #all_shots #picoftheday #instadaily #bestoftheday" +
                    " #igdaily #followme #webstagram #tweegram #instamood #picoftheday #bestoftheday #instadaily #igdaily #instagramhub #instacool #me #photo #twelveskip",
            "#funny #mcm #instago #instasize #vscocam #girls #all_shots #party #music #eyes #nature #beauty #night" +
                    " #fitness #beach #look #nice #sky #christmas #baby #cat #sunny" +
                    " #billboard #adele",
            "#popular #instagood #iphonesia #photooftheday #instamood #picoftheday #bestoftheday #instadaily #igdaily #instagramhub #instacool #me #photo #twelveskip" +
                    " #picture #yummy",
            "#smile #instagramers #pretty #food #friends #like #lol #nature #hair #onedirection #swag #beach #funny #bored #life #cool #blue #dog #pink #art #versagram" +
                    " #sunset #hot #photo #instahub #my #tagblender #family #throwbackthursday #cat",
            "#instagramhub #nice #bored #all_shots eyes #look #throwback #home #loveit #jj" +
                    " #picstitch #colorful #20likes #shoes #instaphoto #snow #instacollage #harrystyles #boyfriend #niallhoran #statigram #tired #in #followback #instagramers" +
                    " #doubletap #model #nike #dog",
            "#dekorasyon #dekorasyonfikirleri #decoration #interiorforyou #interiorandhome #decorations #homesweethome #homemade #popularphoto #popularpic" +
                    " #hayatburada #photooftheday #interior9508 #tarz #englishome #madamecoco #myhome #instagramers" +
                    " #instafollow #followforfollow #likeforlike" +
                    " #sunum #pink #pembe" +
                    " #interiordesign #instahome #ikea #sunumonemlidir #interior123 #girl",
            "#blonde #beauty #amazing #cute #likes #follow #followme #picoftheday #instacoo #instagood" +
                    " #tumblrpics #tumblrlife #tumblrlol #tumblrquotes #russiangirl #tumblrlove #tumblrgrunge" +
                    " #tumblrtextposts #tumblrblog #tumblrphoto #tumblrstuff #tumblrtag #tumblrgirl #tumblrboy #tumblrpic #tumblrtee #tbth #tbtphoto" +
                    " #tagsforlikesapp #tagstagram",
            "#tlfers #tagsta #webstagram #toptags #statigram #picstitch #tbt" +
                    " #bestofday #ontheroad #instago #instadaily #likeforfollow #instapic" +
                    " #instagram #latepost #kaltim #jabar #uniform #ipdn #sumedang" +
                    " #jakarta #life #love #cinta_abdinegara #romance #smile #instalovers" +
                    " #ind_uniform #bestpicture #ipdn25",
            "#likeforlikealways #a101aktüelürünler #homedecor #madamcoco #throwback #edgepac #dancers #instagrammers #igers #instalove #instamood #comment #shoutout #iphoneography #hipster #contests #photo #follow4follow #followback" +
                    " #livethelittlethings #thisisusthis #crazytrain #offtherails" +
                    " #2ndgrade #crazykids #chicago #chi #chitown #windycity #us",
            "#usa #america #states #chicity #igerschi" +
                    " #urbano #urbanart #instahub #ic_cities #city #urban #town #igshots" +
                    " #justgoshoot #fabshots #implus_daily #loveit #beer #yummy #instafood #salad #look #instalike #iphoneonly #bestoftheday #instacool #colorful #style #swag #instatalent",
            "#me #fun #bestsnap #foodi #tagsforlikes #androidography #filter #filters #igaddict #tflers #pics #insta #instafamous #teamrebel #instabeauty #instagallery" +
                    " #instasg #imagin8 #igaddicts #instaplus #all_pixs #bepopular #instagain #latergram #genginsapgan #yolo #pickoftheday #ig_bestever #hot_shotz #truth",
            "#aintnobodygottimeforthat #next #byefelicia #donttakeforgranted #motivation #inspiration #smokeandmirrors #quoteoftheday #l4l" +
                    " #updo #bun #newlook #glam #stylist #salon #designessentials" +
                    " #hair #hairstylist #hairstyle #voiceofhair #thecutlife #hairideas" +
                    " #styleoftheday #hairoftheday #dallashair #dfwhair #exclushearsalon" +
                    " #naturalhair #behindthechair #secondgrade",
            "#jj #mulac #mulaccosmetics #showyourart" +
                    " #madetocreate #crueltyfreemakeup #blogger #bloggeritalia #bblogger" +
                    " #instablogger #instamakeup #influencer #bloggerlife #bloggerstyle" +
                    " #loreal #uranus #nevecosmetics #maccosmetics #essencecosmetics #thebalm" +
                    " #graceonyourdash #iphonography #iphonegraphy #igersoftheday" +
                    " #igersmanila #tag",
            "#wonder #wonderful #flatlay #flatlays #еда #инстаеда #цветы" +
                    " #инстаграм #food #instafood #breakfast #goodmorning #love #beautiful #flowers #amazing #киев #easycreditbbl #ballislife #gameday #bamberg #bayreuth" +
                    " #heroesoftomorrow #adorable #hug #catsofig #catlife #catslover #cats #catsofinstagram",
            "#follow #fashion #picoftheday #like4like #tagsforlikes #girl #friends #instadaily" +
                    " #summer #fun #smile #igers #instalike" +
                    " #likeforlike #food #repost #instamood #follow4follow" +
                    " #mirror #rhinestones #glam #fulllength #fulllengthmirror #glitterglaze" +
                    " #sophisticated #sparkly #bling #princesita #agu #baby",
            "#crazycats #funnycats #catsmemes #cat #catlover" +
                    " #catstagram #catoftheday #ilovecats #cats_of_instagram #instacat" +
                    " #catlady #crazycatlady #catclub #funnycat #cutetomorrow #couplegoals #couplegoalspage" +
                    " #couple #internetfriends #cute #couplepic #newyear #pinamar #argentina #oudennieuw #2018 #bestfriends #sundaynight #💜 #happynewyearwe",
            "#relax #goodvibes #positivemind #positivevibes #behappy" +
                    " #beyou #picofthenight #happy #night #love" +
                    " #live #feel #dreams #me #gorgeous #selfie #selfieaddict" +
                    " #panama #panameña #pty #bryantpark #manhattan #christmastree #lightup" +
                    " #inlove #tattooedgirl #suicidegirlstime #tbt #cute #followme",
            "#fitness #fitnessmodel #goals #instafit #fitfam #igfit" +
                    " #igbodybuilding #aesthetic #gym #gymlife #motivation" +
                    " #inspiration #dream #lifestyle #urdu #urdu_love #urdu_shayari #urdu_poetry #poetrycommunity #akab #smile #happy #dreams #topp #medellin #cali #barranquilla #bucaramanga #fashion #style",
            "#makeupmobb #makeupaddiction #buzzfeed #mysteries #like4follow #gsxr150 #gsxr #gsx #gsxr1000 #suzuki #lfl #fff #likeforlike #moto #amore" +
                    " #mammaefiglia #love #suzukigsxr #tagsforlikes #likes #l4l #instamoment #instalike #photolike #phototheday #webstagram #20likesa #insta #i #instago",
            "#exklusive_shot #passionpassport #lifeofadventure #socality" +
                    " #folkmagazine #bleachfilm #liveauthentic #canon_photos #moodygrams #stayandwander" +
                    " #instagood #vsco #artofvisuals #mountainstones #thecreative #thegreatoutdoors #bestvacations #ourplanetdaily #roamtheplanet #livefolk #aov #thatpnwlife"
                    + " #expofilm #welivetoexplore #earthpix #awesome_earthpix" +
                    " #vscocam #exploretheplanet #canondeutschland #ootd",
            "#sunset #blessed #amo #foodporn #boanoite #goodmorning #saturday #sp #saopaulo #happynewyear #2018 #52hikechallenge #getoffyourass #getoutside #adventureawaits #newyearsday #hiking" +
                    " #outdoors #motherearth #adventure #gardenofthegods #ohioriver #ironfurnace #sunshine #fullmoon #adventureday #january1st #hike1 #outdooradventures #winterhiking",
            "#outfit #fashionlove #today #travel #menstyle #menfashionmagazine #traveler" +
                    " #gununkaresi #aniyakala #anadolugram #turkinstagram #turkobjektif #objektifimdenyansiyanlar #objektifimden #picoftheday #ig_turkey #nature #phototheday #photography #photographer #photo #fotogulumse #fotografvakti #landscape #amazing #kadrajturkiye #allshotsturkey #instagram #art #turkishfollowers",
            "#awesome #remarkable #tremendous #flawless #surprising #curiosity #montpellier #mtp #placedelacomedie #globe #igersmontpellier #montpelliernow #montpelliercity #tourismeoccitanie #visitmontpellier" +
                    " #amazingview #winter #weekend #frenchgirl #blondehair #blondegirl #bird #newyork #centralpark #beautifulpark #dusk #peaceful #goodnight #sweetdreams #quote",
            "#turkey #happy2018 #dayone #newyear #mondaymotivation #joandjax #jjgirl #jjsquad #tiawenkman #masterballetacademy #dancewear #worldwidedance #potd" +
                    " #dance #dancersofig #healty #vegan #tofu #food #detox" +
                    " #illustration #drawing #draw #picture #artist #sketch #sketchbook #paper #pen #pencil",
            "#life #ootd #outfitoftheday #lookoftheday #fashiongram #currentlywearing #lookbook" +
                    " #wiwt #whatiwore #whatiworetoday #ootdshare #clothes #iceland #northernlights #aurora #auroraborealis #reykjavik #visiticeland #iceandfire #borealis #steamedhams #traveltips #travelcheap #fly #discounts #cheaptickets #boston #guidetoiceland #peace #sky",
            "#artsy #instaart #beautiful #gallery #masterpiece" +
                    " #creative #photooftheday #instaartist #graphic #graphics #me #girl" +
                    " #polishgirl #blondie #blondesquad #blondesdoitbetter #celfie #mirrorselfie #mirrorcheck #sunnyday #perfectweather #casualstyle #fashionlover #fashionaddict #happy #smile #luckyme" +
                    " #homesweethome #instagirl #jerika",
            "#likesme #likephoto #likeforfollow #lik #instachile #instam #instalinda" +
                    " #viveelmomento #vivelavida #sonrie #sonrielavidaesbella #mejorsola #siguemeytesigodevuelta #siguemeytesigo #despidiendoelaño #disneychannel #inshot #girls #cute" +
                    " #summer #blur #sun #happy #fun #hair #beach #hrot #cool" +
                    " #fashion #friends",
            "#erikacostell #jakepaul #couplegoals #goals #loganpaul" +
                    " #chessa #krasnodarnight #krd #krasnodar #russia #italy" +
                    " #coolpix #architecture #italia_landscape #italia_da_scoprire #italiainunoscatto #nikonitalia #architecturephotography" +
                    " #nikonpost #nikoneuropa #antique #ic_architecture #newarchitecture #ig_mantova #tv_pointofview #vscogoodshot #colors_of_day" +
                    " #citylife #fotografi_italiani #santostefanodaveto",
            "#space #milkyway #astronomy #inspire #beautiful #science #planetarysociety #flowmagazine_fr #snow #white" +
                    " #landscape #nature #komando #bordobereliler #özeltim #vatan #bayrak #şehit" +
                    " #lila #dubai #katar #istanbul #ankara #izmir #asker" +
                    " #polis #jandarma #hemşire #day #jamyo",
            "#pratodellacipolla #montemaggiorasca #paesaggioimbiancato #neve" +
                    " #snow #sci #ski #snowboard #piste #stagione #season #inverno" +
                    " #winter #gennaio #friends #instamoment #instapopular" +
                    " #instaphoto #pic #like4like #dugun #moda #soz #nisan #model #fashion #trend" +
                    " #gelin #damat #gelindamat",
            "#instagram #photograpy #stilo #onda #photos #rayas #colors" +
                    " #vida #ultimosabado #hoymelanzo #anastasiabeverlyhills #discoverunder100k #makeupmess" +
                    " #instamakeup #makeupcollector #beautyaddict #ilovemakeup #makeupgoals #makeupmafia" +
                    " #makeupobsessed #makeuphoarder #makeuphaul #makeuplover #makeuplove #bblogger #slaytheflatlay #makeupjunkie #eyeshadowpalette #bloggerlife #gainpost",
            "#jöh #pöh #uzmançavuş #saltlife #webstagram #dirilişertuğrul #turkiye" +
                    " #azerbaycan #freezing #nofilter #art #picture #instaart" +
                    " #instagood #gallery #creative #photooftheday #instaartist #sheikhzayedmosque #abudhabi #travel #place #travelgram #amazing #wonderful #fabulous #artistic #instagram #crazy #world",
            "#gelinlik #damatlık #konsept #ciftler #evlilik #wedding #tuzlukahve #evleniyoruz #düğünfotoğrafçısı #dugunfotografcisi #discekim #dugunfotografi #istanbul #weddingdress" +
                    " #frenchboy #french #brown #hair #lille #bethune #valenciennes" +
                    " #beard #hairstyle #cool #class #clothes" +
                    " #fresh #instapic #france #truedective",
            "#gogus #juventus #adidas #adidassuperstar #tumblr" +
                    " #tumblrboy #boy #inked #ink #likeforlike #polisgirl" +
                    " #selfie #styles #g #f #m #igersedinburgh" +
                    " #instaphotoofday #instadaily #edinburgh #christmaslights #reflections #litup #design #streetphotography #streetdecor #2018 #canonphotography #cars #visitscotland" +
                    "#bones #tattoobones #loveink #brasil #parana #tattoo" +
                    " #love #tattoodo #tattoooftheday #arte #cowbones" +
                    " #instasize #dubai #dubaifashion #holidayglam #holidayblues #holidayfun #takemeback #glamglow #tan #blogger #blog #sun #tb #summer #follow #io #goal #sleep #foals",
            "#noplaceidratherbe #swag #ulzzang #ulzzanggirl #kik #instagramers" +
                    " #sweet #fake #hey #you #ms #doritosthe #perfection #mywife #shakira #talent" +
                    " #beautifulnew #skincare #skincaretherapist #skindoctor #africanwomen" +
                    " #naturalherbal #skinenhancement #whitening #skinwhitening #glowingskin #beautifulskin #beardgrowth #perfectskin #africanpride",
            "#gogus #juventus #adidas #adidassuperstar #tumblr" +
                    " #tumblrboy #boy #inked #ink #likeforlike #polisgirl" +
                    " #selfie #styles #g #f #m #igersedinburgh" +
                    " #instaphotoofday #instadaily #edinburgh #christmaslights #reflections #litup #design #streetphotography #streetdecor #2018 #canonphotography #cars #visitscotland",
            "#lightdecorations #traveldiaries #london #londoncity #beautifuldestinations" +
                    " #streetstyle #worklife #communication #businessowner #opportunities #socialnetworking" +
                    " #community #success #entrepreneur #networkingevents #business" +
                    " #marketing #networkingbusiness #networkingparty #entrepreneurship #networkingevent #leadership #networkingsaveslives #networkingbiz #fun #networkingz" +
                    " #contacts #events #networkingday #networking",
            "#aphrodisiac #kimkardashian #beyonce #whiteningcream #skincareroutine" +
                    " #skinresolutions #lighteningskin #skinlightening" +
                    " #naturephotography #mountains #view #naturelovers #landscapelovers #beach #water #travelblogger #neverstopexploring #moodygrams" +
                    " #naturegram #morning #travelling #wanderlust #fitnessmotivation #followforfollow" +
                    " #dentist #dental #dentistry #dentista #teeth #sweettooth",
            "#usaprimeshot #usaprimeshots #igworldclub #ig_color #superhubs #weekly_feature #canon #teamcanon #agameoftones #heatercentral #igpodium #photooftheday #moodygrams #artofvisuals #infinitytones #huffpostgram #picture_to_keep #yngkillers #fatalframes #loaded_lenses #createcommune #way2ill #meistershots #hypebeast #splendid_urban #ig_unitedstates #ig_worldclub #thenwadventure #pnw #nature",
            "#rei1440project #neverstopexploring #wildernessculture #wanderlust #washington #oregon #idaho #canada #explore #adventure #picoftheday #liveauthentic #northwestisbest #optoutside #travelstoke #exploretocreate #bleachmyfilm #beautifuldestinations #passionpassport #lifeofadventure #peoplescreatives #instagood #justgoshoot #naturelovers #pitbull #dog #puppy #pup #cute #dogs_of_instagram",
            "#pet #pets #animal #animals #petstagram #petsagram #dogsitting" +
                    " #dogsofinstagram #ilovemydog #instagramdogs" +
                    " #dogstagram #dogoftheday #lovedogs #lovepuppies #adorable #doglover" +
                    " #instapuppy #instafoode #cacto #nareal #follow #selfie #instadaily" +
                    " #friends #summer #girl #art #fun #repost #smile",
            "#beautiful #confra #banna #royal #rajputana #rajput #love" +
                    " #f4f #l4l #baisa #amazing #culture #instarajput #instarajputana #cutegirls #cuteboys #udaipur #photo #power #like4like" +
                    " #likeforlike #sweet #likeforfollow #like4follow #likesforlikes #like4likers #instalike #instafood #staystrong #happy",
            "#bridalhair #instamakeup #ardelllashes #glammakeup #zoevacosmetics #benefitcosmetics #anastasiabeverleyhills #maccosmetics #katvondbeauty #instachile #instastgo #chilegram #chile #santiagolike #likeme #me #follow4like #wrestling #outfitoftheday #look #best #bestoftheday #fashion #style #lifestyle #beauty #girls #model #outfit #shopping",
            "#love #tweegram #instagood #bestoftheday #instacool #instago #all_shots #follow #webstagram #colorful #style #swag #allshots #amazing #smile #follow4follow #like4like #instalike #tb" +
                    "#picoftheday #food" +
                    "#instadaily"
    };
}
